package com.work.shark_sdk_plg_business;

public final class R {
	//界面。
    public static final class layout {
        public static final int activity_main = 0x7f040000;
    }
    //全局样式。
    public static final class style {
        public static final int AppTheme = 0x7f070000;
    }
	//图片。
    public static final class drawable {
        public static final int ic_launcher_background = 0x7f020001;
        public static final int ic_launcher_foreground = 0x7f020002;
    }
    		//图标。
    	    public static final class mipmap {
    	    	public static final int ic_launcher = 0x7f050000; //桌面APP打开图标。
    	    	public static final int ic_launcher_round = 0x7f050001; //桌面APP打开图标。
    	    }
    //普通字符串。
    public static final class string {
        public static final int app_name = 0x7f060000; //app名称。
    }
    //ID id值。
    public static final class id {
        public static final int button = 0x7f030000;
        public static final int test_tv = 0x7f030001;
    }
    public static final class color {
        public static final int colorAccent = 0x7f010000;
        public static final int colorPrimary = 0x7f010001;
        public static final int colorPrimaryDark = 0x7f010002;
    }
}
