package com.melrilio.chartlibrary;

public final class R {
	private R() {
	}

	public static final class color {
		public static final int border_color = 0x7f060038;
		public static final int crossline_color = 0x7f060054;
		public static final int crossline_font_color = 0x7f060055;
		public static final int day_10 = 0x7f060057;
		public static final int day_20 = 0x7f060058;
		public static final int day_5 = 0x7f060059;
		public static final int greencandle = 0x7f0600be;
		public static final int longitude_font_color = 0x7f0600dc;
		public static final int longitude_line_color = 0x7f0600dd;
		public static final int minute_fold_color = 0x7f060106;
		public static final int minute_line_color = 0x7f060107;
		public static final int redcandle = 0x7f060163;
		public static final int xy_line_color = 0x7f0601d7;

		private color() {
		}
	}

	public static final class mipmap {
		public static final int arrow_down_green = 0x7f0e000f;
		public static final int arrow_up_red = 0x7f0e0015;
		public static final int ex_hint = 0x7f0e004c;
		public static final int icon_zb_b = 0x7f0e00ce;
		public static final int icon_zb_c = 0x7f0e00cf;
		public static final int line_face_sad = 0x7f0e0103;
		public static final int line_face_smile = 0x7f0e0104;

		private mipmap() {
		}
	}

	public static final class string {
		public static final int app_name = 0x7f11001f;

		private string() {
		}
	}
}
