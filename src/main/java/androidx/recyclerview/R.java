package androidx.recyclerview;

public final class R {

    public static final class attr {
    }

    public static final class dimen {
    }

    public static final class id {
    }

    public static final class styleable {
        public static final int[] a = {16842948, 16842987, 16842993, 2130968724, 2130968725, 2130968726, 2130968727, 2130968728, 2130968771, 2130968842, 2130968875, 2130968881};
    }
}
