package com.syrefen.multimino;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int accent=0x7f050003;
        public static final int black=0x7f050008;
        public static final int blue=0x7f05000a;
        public static final int blue_light=0x7f05000b;
        public static final int chambray=0x7f050010;
        public static final int divider=0x7f050007;
        public static final int gray=0x7f05000d;
        public static final int green=0x7f05000c;
        public static final int icons=0x7f050006;
        public static final int primary=0x7f050000;
        public static final int primary_dark=0x7f050001;
        public static final int primary_light=0x7f050002;
        public static final int primary_text=0x7f050004;
        public static final int red=0x7f05000e;
        public static final int secondary_text=0x7f050005;
        public static final int white=0x7f050009;
        public static final int yellow=0x7f05000f;
    }
    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int bg2=0x7f020001;
        public static final int bg3=0x7f020002;
        public static final int buttonb=0x7f020003;
        public static final int buttong=0x7f020004;
        public static final int buttonv=0x7f020005;
        public static final int buttony=0x7f020006;
        public static final int clock_red=0x7f020007;
        public static final int divider_hor_transparent=0x7f020008;
        public static final int divider_hor_white=0x7f020009;
        public static final int divider_vert_transparent=0x7f02000a;
        public static final int divider_vert_white=0x7f02000b;
        public static final int figures=0x7f02000c;
        public static final int forward=0x7f02000d;
        public static final int help=0x7f02000e;
        public static final int icon=0x7f02000f;
        public static final int levels=0x7f020010;
        public static final int levels2=0x7f020011;
        public static final int levels_hard=0x7f020012;
        public static final int levelv=0x7f020013;
        public static final int logo=0x7f020014;
        public static final int logo_small=0x7f020015;
        public static final int menu=0x7f020016;
        public static final int music=0x7f020017;
        public static final int music_off=0x7f020018;
        public static final int pictures=0x7f020019;
        public static final int question=0x7f02001a;
        public static final int setup=0x7f02001b;
        public static final int sound=0x7f02001c;
        public static final int sound_off=0x7f02001d;
        public static final int splash=0x7f02001e;
        public static final int star=0x7f02001f;
    }
    public static final class id {
        public static final int button1=0x7f080011;
        public static final int button2=0x7f080012;
        public static final int button3=0x7f080013;
        public static final int button4=0x7f080010;
        public static final int buttonLayout=0x7f08000f;
        public static final int buttonMenu=0x7f080004;
        public static final int buttonNo=0x7f080019;
        public static final int buttonOk=0x7f08000d;
        public static final int buttonYes=0x7f080018;
        public static final int effectsButton=0x7f080016;
        public static final int gameSurfaceView=0x7f08000b;
        public static final int imageView=0x7f080008;
        public static final int imageView2=0x7f08001a;
        public static final int levelImage=0x7f08000c;
        public static final int levelText=0x7f080007;
        public static final int musicButton=0x7f080014;
        public static final int myLogo=0x7f08001d;
        public static final int restartDialogText=0x7f080017;
        public static final int root=0x7f080005;
        public static final int rulesButton=0x7f080015;
        public static final int star1=0x7f080000;
        public static final int star2=0x7f080001;
        public static final int star3=0x7f080002;
        public static final int textTime=0x7f08001f;
        public static final int textView=0x7f08001c;
        public static final int textView2=0x7f08001b;
        public static final int textView9=0x7f08000e;
        public static final int textWin=0x7f080003;
        public static final int timerText=0x7f08000a;
        public static final int topImageView2=0x7f080006;
        public static final int topImageView3=0x7f080009;
        public static final int versionText=0x7f08001e;
    }
    public static final class layout {
        public static final int allwin=0x7f030000;
        public static final int game=0x7f030001;
        public static final int levelhelp=0x7f030002;
        public static final int menu=0x7f030003;
        public static final int restart=0x7f030004;
        public static final int rules=0x7f030005;
        public static final int splash=0x7f030006;
        public static final int win=0x7f030007;
    }
    public static final class raw {
        public static final int bgsound=0x7f040000;
        public static final int drop_in=0x7f040001;
        public static final int drop_in2=0x7f040002;
        public static final int drop_out=0x7f040003;
        public static final int fail=0x7f040004;
        public static final int win=0x7f040005;
    }
    public static final class string {
        public static final int all_level_ok=0x7f060008;
        public static final int app_name=0x7f060000;
        public static final int cont=0x7f06001b;
        public static final int continue_game=0x7f06001d;
        public static final int effects=0x7f06000f;
        public static final int figure=0x7f060016;
        public static final int game=0x7f060013;
        public static final int gameLevel=0x7f06000b;
        public static final int game_time=0x7f060019;
        public static final int levelResult=0x7f06001a;
        public static final int level_ok=0x7f060009;
        public static final int levels=0x7f060014;
        public static final int levels_easy=0x7f06001e;
        public static final int levels_hard=0x7f06001f;
        public static final int menuButton=0x7f060017;
        public static final int music=0x7f060010;
        public static final int nextButton=0x7f060018;
        public static final int next_level=0x7f06000a;
        public static final int no=0x7f060006;
        public static final int ok=0x7f060004;
        public static final int percent=0x7f060012;
        public static final int pictures=0x7f060015;
        public static final int puzzle=0x7f06000c;
        public static final int rules=0x7f060003;
        public static final int rules_title=0x7f060002;
        public static final int setup=0x7f06000d;
        public static final int sounds=0x7f06000e;
        public static final int start_new_game=0x7f060007;
        public static final int time=0x7f060011;
        public static final int version=0x7f060001;
        public static final int win_game=0x7f06001c;
        public static final int yes=0x7f060005;
    }
    public static final class style {
        public static final int cust_dialog=0x7f070000;
        public static final int dialog_title_style=0x7f070001;
    }
}
