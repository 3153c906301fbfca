// Stand-in for the older framework's dialog description; it is the newer
// ctrip.base.component.dialog.CtripDialogExchangeModel built from the older dialog kind.
package ctrip.base.logical.model.exchangeModel;

import ctrip.android.activity.model.CtripDialogType;

public class CtripDialogExchangeModel extends ctrip.base.component.dialog.CtripDialogExchangeModel {
    protected CtripDialogExchangeModel(CtripDialogExchangeModelBuilder builder) {
        super(builder);
    }

    public static class CtripDialogExchangeModelBuilder extends ctrip.base.component.dialog.CtripDialogExchangeModel.CtripDialogExchangeModelBuilder {
        public CtripDialogExchangeModelBuilder(CtripDialogType type, String tag) {
            super(ctrip.base.component.dialog.CtripDialogType.valueOf(type.name()), tag);
        }

        @Override
        public CtripDialogExchangeModel creat() {
            return new CtripDialogExchangeModel(this);
        }
    }
}
