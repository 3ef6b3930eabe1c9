/*
 * Produces random placeholder data for development: a clock-seeded Random, a picker over arrays,
 * sample avatar URLs, names and grades, and a list of twenty school fee items. getSchoolFeeItem
 * builds that list once and caches it in a public static field, so later calls return the same
 * objects, and anything that assigns the field changes what they return. Each fee item carries
 * either a random set of sub-items or a single amount, never both.
 */
package com.elrevan;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import thrift.auto_gen.axinpay_base_struct.PayChannel;
import thrift.auto_gen.axinpay_school.SchoolFeeItem;
import thrift.auto_gen.axinpay_school.SchoolFeeItemExt;

public class DebugData {

	/**
	 * Seeded from the clock, so each run yields different data; getRandom and getSchoolFeeItem
	 * both draw from it.
	 */
	public static Random RAND = new Random(System.currentTimeMillis());

	public static final <T> T getRandom(T[] array) {
		// Picks a uniformly random element; an empty array makes nextInt throw
		// IllegalArgumentException.
		return array[RAND.nextInt(array.length)];
	}

	public static final String[] AVATARS = {
			"http://p4.gexing.com/G1/M00/47/E2/rBACFFH_b5nwxCohAAAglgK5Dhw163_200x200_3.jpg",
			"http://99touxiang.com/public/upload/zhuanti/weimei/70/19-030116_176.jpg",
			"http://img1.touxiang.cn/uploads/20120920/20-005712_580.jpg",
			"http://99touxiang.com/public/upload/zhuanti/qingxin/115/25-015040_189.jpg",
			"http://99touxiang.com/public/upload/zhuanti/qingxin/93/12-023700_829.jpg",
			"http://www.qqpk.cn/article/uploadfiles/201111/20111108212457686.jpg",
			"http://p1.gexing.com/G1/M00/4B/29/rBACE1H_Y0aCEcW9AAAXTiGY9FM872_200x200_3.jpg?recache=20131108",
			"http://99touxiang.com/public/upload/zhuanti/weimei/20/13-085736_427.jpg",
			"http://99touxiang.com/public/upload/zhuanti/qingxin/121/27-073233_723.jpg" };
	public static final String[] NAMES = { "赵XX", "钱XX", "孙XX", "李XX", "周XX", "吴XX", "郑XX", "王XX" };
	public static final String[] GRADES = { "大一", "大二", "大三", "大四", "研一", "研二", "研三", "博" };

	public static List<SchoolFeeItem> schoolFeeItems;

	public static List<SchoolFeeItem> getSchoolFeeItem() {
		// Any earlier call's list is returned as is.
		if (schoolFeeItems != null) {
			return schoolFeeItems;
		}
		schoolFeeItems = new ArrayList<SchoolFeeItem>();
		List<PayChannel> payChannels = new ArrayList<PayChannel>();
		payChannels.add(PayChannel.UnionPay);
		payChannels.add(PayChannel.LLYT);
		payChannels.add(PayChannel.RFID);
		for (int i = 0; i < 20; i++) {
			SchoolFeeItem item = new SchoolFeeItem();
			item.id = String.valueOf(i);
			item.name = String.format("缴费%02d", i);
			boolean sub = RAND.nextBoolean();
			if (sub) {
				item.exts = new ArrayList<SchoolFeeItemExt>();
				// Between one and ten sub-items, since nextInt(10) yields 0 to 9.
				int count = RAND.nextInt(10) + 1;
				for (int j = 0; j < count; j++) {
					SchoolFeeItemExt ext = new SchoolFeeItemExt();
					// Sub-item ids are i*100+j, e.g. item 3's fifth sub-item (j=4) gets "304";
					// they stay distinct because j stays below 100.
					ext.id = String.valueOf(i * 100 + j);
					ext.name = String.format("%s_%02d", item.name, j);
					// nextFloat is in [0,1), so the amount is a two-decimal string from 0.00 up to
					// about 10000.
					ext.amount = String.format("%.2f", 10000 * RAND.nextFloat());
					ext.more_info = RAND.nextBoolean() ? "sdfsadfsadfasdfasdfsadfasdfasdfasdfasdfasdfasdfasdfasdfasdfasdfasfd"
							: null;
					item.exts.add(ext);
				}
			} else {
				item.amount = String.format("%.2f", 10000 * RAND.nextFloat());
			}
			item.start_date = "20150101000000";
			// Only the day digit varies: nextInt(10) returning 7 gives "20150217000000".
			item.end_date = String.format("2015021%d000000", RAND.nextInt(10));
			item.more_info = RAND.nextBoolean() ? "sdfsadfsadfasdfasdfsadfasdfasdfasdfasdfasdfasdfasdfasdfasdfasdfasfd"
					: null;
			// Every item shares this one PayChannel list instance.
			item.channel_codes = payChannels;
			schoolFeeItems.add(item);
		}
		return schoolFeeItems;
	}

}
