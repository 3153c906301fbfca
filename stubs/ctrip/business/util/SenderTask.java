// Stand-in for the app's SOTP sender task with its per-request response entities (ctrip.business.util).
package ctrip.business.util;

import ctrip.business.CtripBusinessBean;

public class SenderTask {

    public static class ResponseEntity {
        private final CtripBusinessBean responseBean;
        private final Exception error;

        public ResponseEntity(CtripBusinessBean responseBean, Exception error) {
            this.responseBean = responseBean;
            this.error = error;
        }

        public CtripBusinessBean getResponseBean() {
            return responseBean;
        }

        public Exception getError() {
            return error;
        }
    }

    private final ResponseEntity[] responseEntityArr;

    public SenderTask(ResponseEntity[] responseEntityArr) {
        this.responseEntityArr = responseEntityArr;
    }

    public ResponseEntity[] getResponseEntityArr() {
        return responseEntityArr;
    }
}
