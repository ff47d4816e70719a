package com.dalbevex.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyDemandVm;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.db.AddressBookDao;
import com.dalbevex.broker.db.BrokerInfoDao;
import com.dalbevex.broker.service.MessageRemindTask;
import com.dalbevex.broker.ui.activity.AddressBookActivity;
import com.dalbevex.broker.ui.activity.AddressBookSearchActivity;
import com.dalbevex.broker.ui.activity.BrokerCardActivity;
import com.dalbevex.broker.ui.activity.DemandDetailActivity;
import com.dalbevex.broker.ui.activity.DemandOfBrokerActivity;
import com.dalbevex.broker.ui.activity.QunZuActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest extends AppTestBase {

	/** 打开最近启动的界面 */
	private static <T extends Activity> T started(Class<T> cls) {
		Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(cls.getName(), it.getComponent().getClassName());
		return Robolectric.buildActivity(cls, it).setup().get();
	}

	/** 列表中的数据行（不含表头、表尾） */
	private static List<Object> rows(Activity act) {
		ListView lv = (ListView) act.findViewById(R.id.lv_content);
		List<Object> list = new ArrayList<Object>();
		for (int i = lv.getHeaderViewsCount(); i < lv.getCount() - lv.getFooterViewsCount(); i++) {
			list.add(lv.getItemAtPosition(i));
		}
		return list;
	}

	private static List<String> names(Activity act) {
		List<String> names = new ArrayList<String>();
		for (Object o : rows(act)) {
			names.add(((SyAddressBook) o).getNa());
		}
		return names;
	}

	/** 点击第一个显示name的行 */
	private static void tap(Activity act, String name, boolean longPress) {
		ListView lv = (ListView) act.findViewById(R.id.lv_content);
		for (int i = 0; i < lv.getChildCount(); i++) {
			View row = lv.getChildAt(i);
			TextView tv = (TextView) row.findViewById(R.id.tv_name);
			if (tv != null && name.equals(tv.getText().toString())) {
				int pos = lv.getFirstVisiblePosition() + i;
				if (longPress) {
					row.performLongClick();
				} else {
					lv.performItemClick(row, pos, pos);
				}
				return;
			}
		}
		throw new AssertionError("没有" + name);
	}

	private static String online(Activity act, String name) {
		ListView lv = (ListView) act.findViewById(R.id.lv_content);
		for (int i = 0; i < lv.getChildCount(); i++) {
			View row = lv.getChildAt(i);
			TextView tv = (TextView) row.findViewById(R.id.tv_name);
			if (tv != null && name.equals(tv.getText().toString())) {
				return ((TextView) row.findViewById(R.id.tv_online)).getText().toString();
			}
		}
		return "";
	}

	/** 通讯录从服务器存入数据库（应用由MessageRemindTask启动AddressBookTask） */
	private static void loadContacts() {
		BrokerConfig.getInstance().setContactsUpdateTime(null);
		MessageRemindTask.getMessageRemind();
		waitFor(() -> new AddressBookDao().getAllAddressBook().size() == server.getData().getAsJsonArray("brokers").size());
	}

	@Test
	public void browseFillsTheEmptyDatabaseThenTapOpensTheCard() {
		signIn("zhangsan");
		new AddressBookDao().clear();
		AddressBookActivity.show(RuntimeEnvironment.getApplication());
		AddressBookActivity ab = started(AddressBookActivity.class);
		waitFor(() -> rows(ab).size() == 4 && new BrokerInfoDao().getBrokerInfo("b4") != null && online(ab, "王五").equals("在线"));
		assertEquals(4, new AddressBookDao().getAllAddressBook().size());
		// 按拼音排序；字母索引指向各字母的第一行
		assertEquals(List.of("李四", "王五", "张三", "赵六"), names(ab));
		LinearLayout index = (LinearLayout) ab.findViewById(R.id.ll_index_holder);
		assertEquals("Z", ((TextView) index.getChildAt(2)).getText().toString());
		assertEquals(3, index.getChildAt(2).getTag());
		assertEquals("离线", online(ab, "赵六"));
		tap(ab, "王五", false);
		Intent card = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(BrokerCardActivity.class.getName(), card.getComponent().getClassName());
		assertEquals("b3", card.getStringExtra("BrokerId"));
	}
}
