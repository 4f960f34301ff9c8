package androidx.coordinatorlayout;

public final class R {

    public static final class attr {
        public static final int coordinatorLayoutStyle = 2130968907;
        public static final int keylines = 2130969185;
        public static final int layout_anchor = 2130969196;
        public static final int layout_anchorGravity = 2130969197;
        public static final int layout_behavior = 2130969198;
        public static final int layout_dodgeInsetEdges = 2130969247;
        public static final int layout_insetEdge = 2130969257;
        public static final int layout_keyline = 2130969258;
        public static final int statusBarBackground = 2130969582;

        private attr() {
        }
    }

    public static final class id {
        public static final int bottom = 2131296355;
        public static final int end = 2131296465;
        public static final int left = 2131296533;
        public static final int none = 2131296639;
        public static final int right = 2131296687;
        public static final int start = 2131296759;
        public static final int top = 2131296845;

        private id() {
        }
    }

    public static final class style {
        public static final int Widget_Support_CoordinatorLayout = 2131952729;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] CoordinatorLayout = {2130969185, 2130969582};
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] CoordinatorLayout_Layout;
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;

        static {
            int[] layoutAttrs = new int[7];
            layoutAttrs[0] = 16842931;
            layoutAttrs[1] = 2130969196;
            layoutAttrs[2] = 2130969197;
            layoutAttrs[3] = 2130969198;
            layoutAttrs[4] = 2130969247;
            layoutAttrs[5] = 2130969257;
            layoutAttrs[6] = 2130969258;
            CoordinatorLayout_Layout = layoutAttrs;
        }

        private styleable() {
        }
    }

    private R() {
    }
}
