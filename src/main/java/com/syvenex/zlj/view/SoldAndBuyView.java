/*
 * Shows a five-level sell and buy order book, with a price and a quantity cell per level, or a
 * panel of summary figures, and fills either from a string array. setContentText chooses by array
 * length. Exactly ten entries fill and show the summary panel. Any other length shows the depth
 * panel and, given enough entries, writes and colors the depth cells. Each color comes from
 * comparing a value with a reference: the red resource when above, green when below, gray when
 * equal. The single-cell setters change only text, never color.
 */
package com.syvenex.zlj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvenex.zlj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义 - 买卖盘口视图
 */
public class SoldAndBuyView extends LinearLayout {
	public TextView sale1PriceView;
	public TextView sale2PriceView;
	public TextView sale3PriceView;
	public TextView sale4PriceView;
	public TextView sale5PriceView;

	public TextView sale1NumView;
	public TextView sale2NumView;
	public TextView sale3NumView;
	public TextView sale4NumView;
	public TextView sale5NumView;

	public TextView buy1PriceView;
	public TextView buy2PriceView;
	public TextView buy3PriceView;
	public TextView buy4PriceView;
	public TextView buy5PriceView;

	public TextView buy1NumView;
	public TextView buy2NumView;
	public TextView buy3NumView;
	public TextView buy4NumView;
	public TextView buy5NumView;

	public View exponentLayout;
	public View stockLayout;

	public TextView highView;
	public TextView lowView;
	public TextView openView;
	public TextView preCloseView;
	public TextView volumeView;
	public TextView totalView;
	public TextView totalPercentView;
	public TextView zjsView;
	public TextView djsView;
	public TextView pjsView;

	/**
	 * Ordered from sell 5 down to sell 1, then buy 1 up to buy 5, price before quantity. Even
	 * indices are prices and odd indices are quantities. setContentText writes array entry i into
	 * cell i, so this order is the format of the input array.
	 */
	public List<TextView> depthViews = new ArrayList<TextView>();
	public List<TextView> extraViews = new ArrayList<TextView>();

	public SoldAndBuyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with this as the root attaches the layout as children of this view, so each
		// lookup below searches this view's own tree.
		View view = View.inflate(context, R.layout.sold_buy_text_item, this);
		sale1PriceView = (TextView) view.findViewById(R.id.tv_sale1_price);
		sale2PriceView = (TextView) view.findViewById(R.id.tv_sale2_price);
		sale3PriceView = (TextView) view.findViewById(R.id.tv_sale3_price);
		sale4PriceView = (TextView) view.findViewById(R.id.tv_sale4_price);
		sale5PriceView = (TextView) view.findViewById(R.id.tv_sale5_price);
		sale1NumView = (TextView) view.findViewById(R.id.tv_sale1_num);
		sale2NumView = (TextView) view.findViewById(R.id.tv_sale2_num);
		sale3NumView = (TextView) view.findViewById(R.id.tv_sale3_num);
		sale4NumView = (TextView) view.findViewById(R.id.tv_sale4_num);
		sale5NumView = (TextView) view.findViewById(R.id.tv_sale5_num);
		buy1PriceView = (TextView) view.findViewById(R.id.tv_buy1_price);
		buy2PriceView = (TextView) view.findViewById(R.id.tv_buy2_price);
		buy3PriceView = (TextView) view.findViewById(R.id.tv_buy3_price);
		buy4PriceView = (TextView) view.findViewById(R.id.tv_buy4_price);
		buy5PriceView = (TextView) view.findViewById(R.id.tv_buy5_price);
		buy1NumView = (TextView) view.findViewById(R.id.tv_buy1_num);
		buy2NumView = (TextView) view.findViewById(R.id.tv_buy2_num);
		buy3NumView = (TextView) view.findViewById(R.id.tv_buy3_num);
		buy4NumView = (TextView) view.findViewById(R.id.tv_buy4_num);
		buy5NumView = (TextView) view.findViewById(R.id.tv_buy5_num);
		// The two panels that setStockMode swaps; only one is visible at a time.
		exponentLayout = view.findViewById(R.id.ll_exponent);
		stockLayout = view.findViewById(R.id.ll_stock);
		highView = (TextView) view.findViewById(R.id.tv_high);
		lowView = (TextView) view.findViewById(R.id.tv_low);
		openView = (TextView) view.findViewById(R.id.tv_open);
		preCloseView = (TextView) view.findViewById(R.id.tv_pre_close);
		volumeView = (TextView) view.findViewById(R.id.tv_vol);
		totalView = (TextView) view.findViewById(R.id.tv_total);
		totalPercentView = (TextView) view.findViewById(R.id.tv_total_percent);
		zjsView = (TextView) view.findViewById(R.id.tv_zjs);
		djsView = (TextView) view.findViewById(R.id.tv_djs);
		pjsView = (TextView) view.findViewById(R.id.tv_pjs);

		depthViews.add(sale5PriceView);
		depthViews.add(sale5NumView);
		depthViews.add(sale4PriceView);
		depthViews.add(sale4NumView);
		depthViews.add(sale3PriceView);
		depthViews.add(sale3NumView);
		depthViews.add(sale2PriceView);
		depthViews.add(sale2NumView);
		depthViews.add(sale1PriceView);
		depthViews.add(sale1NumView);
		depthViews.add(buy1PriceView);
		depthViews.add(buy1NumView);
		depthViews.add(buy2PriceView);
		depthViews.add(buy2NumView);
		depthViews.add(buy3PriceView);
		depthViews.add(buy3NumView);
		depthViews.add(buy4PriceView);
		depthViews.add(buy4NumView);
		depthViews.add(buy5PriceView);
		depthViews.add(buy5NumView);
	}

	/**
	 * 比较两浮点数的大小，根据比较结果填充TextView的文本颜色
	 */
	public void colorByComparison(float f1, float f2, int[] color, TextView textView) {
		// color needs at least three entries: index 0 when f1 is greater, 1 when it is smaller, 2
		// otherwise. A NaN operand makes both tests false and selects index 2.
		if (f1 > f2) {
			textView.setTextColor(color[0]);
		} else if (f1 < f2) {
			textView.setTextColor(color[1]);
		} else {
			textView.setTextColor(color[2]);
		}
	}

	/**
	 * 根据字符串生成浮点型后与基准数比较大小，再设置文本颜色
	 */
	public void colorByStringValue(String str, float f, int[] color, TextView textView) {
		// A string that does not parse leaves the text color unchanged; the exception is only
		// printed.
		try {
			float ff = Float.parseFloat(str);
			if (ff > f) {
				textView.setTextColor(color[0]);
			} else if (ff < f) {
				textView.setTextColor(color[1]);
			} else {
				textView.setTextColor(color[2]);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据指定数组设置买入/卖出盘口的显示字段 赋值顺序：卖5价，卖5量，卖4价，卖4量，卖3价，卖3量，卖2价，卖2量， 卖1价，卖1量，买1价，买1量，买2价，买2量，买3价，买3量，买4价，买4量，买5价，买5量
	 * 
	 * @param contents
	 *            字符串数组
	 */
	public void setContentText(String[] contents) {
		// contents must be non-null; its length alone selects the mode.
		int len = contents.length;
		// For example, a 10-entry array fills the summary panel, while a 20-entry array fills the
		// depth cells.
		if (len == 10) {
			setStockMode(false);
			// 昨收价，作为比较基准
			float currentValue = 0;
			try {
				// If this entry does not parse, the baseline stays 0, so any positive high, low or
				// open value gets the first color.
				currentValue = Float.parseFloat(contents[3]);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			// The order is greater, less, equal, matching the index rule in colorByStringValue.
			int[] color = new int[] { getResources().getColor(R.color.lt_text_red),
					getResources().getColor(R.color.lt_text_green), getResources().getColor(R.color.gray_89) };
			// The high, low and open values are each colored against the previous close; their
			// text is set further below.
			colorByStringValue(contents[0], currentValue, color, highView);
			colorByStringValue(contents[1], currentValue, color, lowView);
			colorByStringValue(contents[2], currentValue, color, openView);
			colorByStringValue(contents[2], currentValue, color, openView);
			// 赋值涨跌幅
			float totalPercent = 0;
			try {
				// Only text before "%" is parsed, e.g. "-1.25%" gives -1.25. Without "%" the value
				// stays 0 and the equal color is set.
				int endIndex = contents[6].indexOf("%");
				if (endIndex != -1) {
					totalPercent = Float.parseFloat(contents[6].substring(0, endIndex));
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// Only the sign of the percentage decides the color, independent of the baseline. For
			// example, "-1.25%" gives -1.25 and takes the green entry.
			if (totalPercent > 0) {
				totalPercentView.setTextColor(color[0]);
			} else if (totalPercent < 0) {
				totalPercentView.setTextColor(color[1]);
			} else {
				totalPercentView.setTextColor(color[2]);
			}

			// Entries 0 to 6 map to high, low, open, previous close, volume, total and percentage;
			// entries 7 to 9 go to the zjs, djs and pjs cells.
			highView.setText(contents[0]);
			lowView.setText(contents[1]);
			openView.setText(contents[2]);
			preCloseView.setText(contents[3]);
			volumeView.setText(contents[4]);
			totalView.setText(contents[5]);
			totalPercentView.setText(contents[6]);
			zjsView.setText(contents[7]);

			djsView.setText(contents[8]);
			pjsView.setText(contents[9]);
		} else {
			// Every length other than 10, including 0, lands here and switches to the depth panel.
			setStockMode(true);
			// 先设置颜色
			if (contents.length > 20) {
				// NaN stays the baseline when index 20 does not parse. Every comparison then
				// fails, so all price cells turn gray.
				float closeNum = Float.NaN;
				try {
					closeNum = Float.parseFloat(contents[20]);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				int greenColor = getResources().getColor(R.color.lt_text_green);
				int redColor = getResources().getColor(R.color.lt_text_red);
				int obvColor = getResources().getColor(R.color.gray_89);
				// Stepping by 2 visits only the price cells; quantity cells keep their color. For
				// example, i = 0 is the sell 5 price and i = 18 is the buy 5 price.
				for (int i = 0; i < 20; i += 2) {
					TextView textView = depthViews.get(i);
					float percent;
					try {
						percent = Float.parseFloat(contents[i]);
					} catch (NumberFormatException e) {
						e.printStackTrace();
						// An unparsable price skips coloring for that cell only and leaves its
						// previous color.
						continue;
					}
					if (percent > closeNum) {
						textView.setTextColor(redColor);
					} else if (percent < closeNum) {
						textView.setTextColor(greenColor);
					} else {
						textView.setTextColor(obvColor);
					}
				}
			}
			// Text needs at least 20 entries. A shorter array of any length other than 10 only
			// swaps the panels. Index 20, when present, serves only as the baseline and is never
			// shown.
			if (contents.length > 19) {
				for (int i = 0; i <= 19; i++) {
					depthViews.get(i).setText(contents[i]);
				}
			}
		}

	}

	/**
	 * True shows the depth panel and hides the summary panel; false does the reverse.
	 */
	public void setStockMode(boolean stockMode) {
		if (stockMode) {
			stockLayout.setVisibility(View.VISIBLE);
			exponentLayout.setVisibility(View.GONE);
		} else {
			stockLayout.setVisibility(View.GONE);
			exponentLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Each of these setters writes one depth cell's text directly, bypassing setContentText and
	 * its coloring.
	 */
	public void setBuy1Num(String num) {
		buy1NumView.setText(num);
	}

	public void setBuy1Price(String price) {
		buy1PriceView.setText(price);
	}

	public void setBuy2Num(String num) {
		buy2NumView.setText(num);
	}

	public void setBuy2Price(String price) {
		buy2PriceView.setText(price);
	}

	public void setBuy3Num(String num) {
		buy3NumView.setText(num);
	}

	public void setBuy3Price(String price) {
		buy3PriceView.setText(price);
	}

	public void setBuy4Num(String num) {
		buy4NumView.setText(num);
	}

	public void setBuy4Price(String price) {
		buy4PriceView.setText(price);
	}

	public void setBuy5Num(String num) {
		buy5NumView.setText(num);
	}

	public void setBuy5Price(String price) {
		buy5PriceView.setText(price);
	}

	public void setSale1Num(String num) {
		sale1NumView.setText(num);
	}

	public void setSale1Price(String price) {
		sale1PriceView.setText(price);
	}

	public void setSale2Num(String num) {
		sale2NumView.setText(num);
	}

	public void setSale2Price(String price) {
		sale2PriceView.setText(price);
	}

	public void setSale3Num(String num) {
		sale3NumView.setText(num);
	}

	public void setSale3Price(String price) {
		sale3PriceView.setText(price);
	}

	public void setSale4Num(String num) {
		sale4NumView.setText(num);
	}

	public void setSale4Price(String price) {
		sale4PriceView.setText(price);
	}

	public void setSale5Num(String num) {
		sale5NumView.setText(num);
	}

	public void setSale5Price(String price) {
		sale5PriceView.setText(price);
	}
}
