// Stand-in for the host app's dialog description (type, tag, title, text, buttons, how it closes),
// made with its builder.
package ctrip.base.component.dialog;

public class CtripDialogExchangeModel {
    public final CtripDialogType type;
    public final String tag;
    public final String title;
    public final String content;
    public final String positiveText;
    public final String negativeText;
    /** Shows a cancel button when no negative text is given. */
    public final boolean bussinessCancleable;
    /** The Back key closes the dialog. */
    public final boolean backable;
    /** A tap outside closes the dialog. */
    public final boolean spaceable;

    protected CtripDialogExchangeModel(CtripDialogExchangeModelBuilder builder) {
        type = builder.type;
        tag = builder.tag;
        title = builder.title;
        content = builder.content;
        positiveText = builder.positiveText;
        negativeText = builder.negativeText;
        bussinessCancleable = builder.bussinessCancleable;
        backable = builder.backable;
        spaceable = builder.spaceable;
    }

    public static class CtripDialogExchangeModelBuilder {
        private final CtripDialogType type;
        private final String tag;
        private String title;
        private String content;
        private String positiveText;
        private String negativeText;
        private boolean bussinessCancleable = true;
        private boolean backable = true;
        private boolean spaceable = true;

        public CtripDialogExchangeModelBuilder(CtripDialogType type, String tag) {
            this.type = type;
            this.tag = tag;
        }

        public CtripDialogExchangeModelBuilder setDialogTitle(String title) {
            this.title = title;
            return this;
        }

        public CtripDialogExchangeModelBuilder setDialogContext(String content) {
            this.content = content;
            return this;
        }

        public CtripDialogExchangeModelBuilder setPostiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public CtripDialogExchangeModelBuilder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public CtripDialogExchangeModelBuilder setBussinessCancleable(boolean bussinessCancleable) {
            this.bussinessCancleable = bussinessCancleable;
            return this;
        }

        public CtripDialogExchangeModelBuilder setBackable(boolean backable) {
            this.backable = backable;
            return this;
        }

        public CtripDialogExchangeModelBuilder setSpaceable(boolean spaceable) {
            this.spaceable = spaceable;
            return this;
        }

        public CtripDialogExchangeModel creat() {
            return new CtripDialogExchangeModel(this);
        }
    }
}
