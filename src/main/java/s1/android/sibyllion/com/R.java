package s1.android.sibyllion.com;

public final class R {
    public static final class array {
        public static final int zavody_array=0x7f050000;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_tab_admin=0x7f020000;
        public static final int ic_tab_admin_32_color=0x7f020001;
        public static final int ic_tab_admin_32_gray=0x7f020002;
        public static final int ic_tab_propozice=0x7f020003;
        public static final int ic_tab_propozice_32_color=0x7f020004;
        public static final int ic_tab_propozice_32_gray=0x7f020005;
        public static final int ic_tab_vysledky=0x7f020006;
        public static final int ic_tab_vysledky_32_color=0x7f020007;
        public static final int ic_tab_vysledky_32_gray=0x7f020008;
        public static final int ic_tab_zavody=0x7f020009;
        public static final int ic_tab_zavody_32_color=0x7f02000a;
        public static final int ic_tab_zavody_32_gray=0x7f02000b;
        public static final int icon=0x7f02000c;
    }
    public static final class id {
        public static final int CELL_DATE=0x7f060008;
        public static final int CELL_DAY=0x7f060009;
        public static final int CELL_LABEL=0x7f060001;
        public static final int CELL_NAME=0x7f060004;
        public static final int CELL_NOTE=0x7f06000b;
        public static final int CELL_POHAR=0x7f06000a;
        public static final int CELL_POINTS=0x7f060007;
        public static final int CELL_POSITION=0x7f060003;
        public static final int CELL_RESULT=0x7f060005;
        public static final int CELL_TEAM=0x7f060006;
        public static final int CELL_VALUE=0x7f060002;
        public static final int list_header_title=0x7f060000;
    }
    public static final class layout {
        public static final int list_header=0x7f030000;
        public static final int list_item_propozice=0x7f030001;
        public static final int list_item_vysledky=0x7f030002;
        public static final int list_item_zavody=0x7f030003;
        public static final int main=0x7f030004;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
    }
}
