// Stand-in for the host app's image display options.
package ctrip.business.imageloader;

public class DisplayImageOptions {
    public final RoundParams roundParams;

    private DisplayImageOptions(Builder builder) {
        roundParams = builder.roundParams;
    }

    public static class Builder {
        private RoundParams roundParams;

        public Builder setRoundParams(RoundParams roundParams) {
            this.roundParams = roundParams;
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}
