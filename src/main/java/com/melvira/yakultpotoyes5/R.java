package com.melvira.yakultpotoyes5;

public final class R {
    public static final class attr {
        public static final int adBannerAnimation=0x7f010004;
        public static final int adInterval=0x7f010002;
        public static final int adMeasure=0x7f010003;
        public static final int adPosition=0x7f010001;
        public static final int debug=0x7f010000;
    }
    public static final class color {
        public static final int alpha_00=0x7f040000;
    }
    public static final class drawable {
        public static final int ico=0x7f020000;
        public static final int icon=0x7f020001;
        public static final int next=0x7f020002;
        public static final int pre=0x7f020003;
        public static final int s0=0x7f020004;
        public static final int s1=0x7f020005;
        public static final int s10=0x7f020006;
        public static final int s11=0x7f020007;
        public static final int s12=0x7f020008;
        public static final int s13=0x7f020009;
        public static final int s14=0x7f02000a;
        public static final int s15=0x7f02000b;
        public static final int s16=0x7f02000c;
        public static final int s17=0x7f02000d;
        public static final int s18=0x7f02000e;
        public static final int s19=0x7f02000f;
        public static final int s2=0x7f020010;
        public static final int s20=0x7f020011;
        public static final int s21=0x7f020012;
        public static final int s22=0x7f020013;
        public static final int s23=0x7f020014;
        public static final int s24=0x7f020015;
        public static final int s25=0x7f020016;
        public static final int s26=0x7f020017;
        public static final int s27=0x7f020018;
        public static final int s28=0x7f020019;
        public static final int s29=0x7f02001a;
        public static final int s3=0x7f02001b;
        public static final int s30=0x7f02001c;
        public static final int s31=0x7f02001d;
        public static final int s32=0x7f02001e;
        public static final int s33=0x7f02001f;
        public static final int s34=0x7f020020;
        public static final int s35=0x7f020021;
        public static final int s36=0x7f020022;
        public static final int s37=0x7f020023;
        public static final int s38=0x7f020024;
        public static final int s39=0x7f020025;
        public static final int s4=0x7f020026;
        public static final int s40=0x7f020027;
        public static final int s41=0x7f020028;
        public static final int s42=0x7f020029;
        public static final int s43=0x7f02002a;
        public static final int s44=0x7f02002b;
        public static final int s45=0x7f02002c;
        public static final int s46=0x7f02002d;
        public static final int s47=0x7f02002e;
        public static final int s48=0x7f02002f;
        public static final int s49=0x7f020030;
        public static final int s5=0x7f020031;
        public static final int s50=0x7f020032;
        public static final int s51=0x7f020033;
        public static final int s6=0x7f020034;
        public static final int s7=0x7f020035;
        public static final int s8=0x7f020036;
        public static final int s9=0x7f020037;
    }
    public static final class id {
        public static final int Layout_AD=0x7f060006;
        public static final int Layout_Btn=0x7f060003;
        public static final int Layout_HideAD=0x7f060007;
        public static final int Layout_Main=0x7f060000;
        public static final int Layout_VF=0x7f060001;
        public static final int igbPre=0x7f060004;
        public static final int imgView=0x7f060002;
        public static final int next=0x7f060005;
    }
    public static final class layout {
        public static final int fullad=0x7f030000;
        public static final int main=0x7f030001;
        public static final int view_img=0x7f030002;
    }
    public static final class string {
        public static final int about=0x7f05000a;
        public static final int app_name=0x7f050000;
        public static final int at_first=0x7f050002;
        public static final int at_last=0x7f050001;
        public static final int confirm_cussess=0x7f050008;
        public static final int exit=0x7f05000b;
        public static final int quit=0x7f050003;
        public static final int quit_cancel=0x7f050007;
        public static final int quit_comment_No=0x7f050006;
        public static final int quit_comment_Yes=0x7f050005;
        public static final int quit_confirm=0x7f050004;
        public static final int setWallpaper=0x7f050009;
    }
    public static final class styleable {
        public static final int com_madhouse_android_ads_AdView_adBannerAnimation = 0x0000004;
        public static final int com_madhouse_android_ads_AdView_adInterval = 0x0000002;
        public static final int com_madhouse_android_ads_AdView_adMeasure = 0x0000003;
        public static final int com_madhouse_android_ads_AdView_adPosition = 0x0000001;
        public static final int com_madhouse_android_ads_AdView_debug = 0x0000000;
        public static final int[] com_madhouse_android_ads_AdView = {
        	0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
        	0x7f010004
        };
    }
}
