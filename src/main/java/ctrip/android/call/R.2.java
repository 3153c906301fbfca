package ctrip.android.call;

public final class R {
}
