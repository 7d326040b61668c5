package com.dalmeza.qianguo;

public final class R {
	public static final class anim {
		public static final int yaya_slide_in_up = 0x7f060000;
		public static final int yaya_slide_out_down = 0x7f060001;
		public static final int yaya_slide_out_left = 0x7f060002;
	}
	public static final class attr {
	}
	public static final class drawable {
		public static final int allshape_corner = 0x7f010000; //背景圆角
		public static final int btlogin_corner = 0x7f010001; //登陆按钮
		public static final int btregister_corner = 0x7f010002; //注册按钮
		public static final int et_corner = 0x7f010003;//输入框圆角
		public static final int exit_corner = 0x7f010004;//退出弹框背景
		public static final int loginsuccess_corner = 0x7f010005;
		public static final int loginsucessbackground = 0x7f010006;//登陆成功背景
		public static final int swichbutton = 0x7f010007;//切换账号按钮
		public static final int yaya1_passworddisplay = 0x7f010008;//密码显示按钮
		public static final int yaya1_passwordhide = 0x7f010009;//密码隐藏按钮
		public static final int yaya_checkbox = 0x7f01000A;//单选框未选中状态
		public static final int yaya_checkedboxyellow = 0x7f01000B;
		public static final int yaya_closev2 = 0x7f01000C;//关闭按钮
		public static final int yaya_down = 0x7f01000D;//向下箭头
		public static final int yaya_icon_xiala = 0x7f01000E;
		public static final int yaya_up = 0x7f01000F;//向上箭头
		public static final int youwanlogo = 0x7f010010;//登陆logo
	}
	public static final class layout {
		public static final int jfacountloginsuccess = 0x7f0d0000; //登陆成功
		public static final int jfcoupons = 0x7f0d0001; //优惠券
		public static final int jfexit_lan = 0x7f0d0002; //退出横屏
		public static final int jfexit_po = 0x7f030003;//退出竖屏
		public static final int jfnotice_lan = 0x7f030004;//公告横屏
		public static final int jfnotice_po = 0x7f030005;//公告竖屏
		public static final int jfpay = 0x7f030006;//支付
	}
	public static final class style {
		public static final int AppBaseTheme = 0x7f08004f;
		public static final int AppTheme = 0x7f080000;
		public static final int myTransparent = 0x7f080001;
	}
	public static final class xml {
		public static final int file_paths = 0x7f050000;
		public static final int qqfile_paths = 0x7f050001;
	}
}
