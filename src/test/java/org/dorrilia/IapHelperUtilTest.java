/*
 * Runs the extension under Robolectric through the same init and pay functions ActionScript calls,
 * recording each status event as "code level" and comparing whole sequences. Each test gets its
 * own server stub on a free port and clears the static IapHelperUtil.isInitSucc first. PaidHelper
 * replaces the billing helper where a paid purchase is needed.
 */
package org.dorrilia;

import static com.adobe.fre.FREObject.newObject;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;
import com.sun.net.httpserver.HttpServer;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.PhpServer;

@RunWith(RobolectricTestRunner.class)
public class IapHelperUtilTest {
	private final List<String> events = new CopyOnWriteArrayList<>();
	private HttpServer server;
	private Activity main;
	private FREContext ctx;

	//只有测试代码让结算助手付款:每次购买成功,已购一个gold
	static class PaidHelper extends IabHelper {
		PaidHelper() {
			super(null, null);
		}

		@Override
		public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
			// Response 0 counts as success, so any sku, even sword, which SkuInfo does not list,
			// comes back bought with order id GPA.<sku>.
			listener.onIabPurchaseFinished(new IabResult(0, "paid"), purchase(sku));
		}

		@Override
		public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
			listener.onQueryInventoryFinished(new IabResult(0, "owned"), new Inventory() {
				@Override
				public List<Purchase> getAllPurchases() {
					return Arrays.asList(purchase("gold"));
				}
			});
		}

		/**
		 * Sku gold gives {"orderId":"GPA.gold","productId":"gold"}; the same sku always yields the
		 * same JSON, which the server stub then treats as already delivered.
		 */
		static Purchase purchase(String sku) {
			try {
				return new Purchase("{\"orderId\":\"GPA." + sku + "\",\"productId\":\"" + sku + "\"}", "sig");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	@Before
	public void setUp() throws Exception {
		// Port 0 takes any free port, which initPaid reads back; a new server starts with no
		// delivered orders.
		server = PhpServer.start(0);
		// The flag is static and outlives a test, so it is cleared before each one.
		IapHelperUtil.isInitSucc = false;
		main = Robolectric.buildActivity(Activity.class).setup().get();
		ctx = new IapExtension().createContext("");
		ctx.setHost(main, (code, level) -> events.add(code + " " + level));
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private void init(String url) {
		ctx.getFunctions().get("init").call(ctx, new FREObject[] {newObject("key"), newObject(url),
				newObject("player1"), newObject("gold,gem"), newObject("vip"), newObject(false)});
	}

	private void initPaid() {
		init("http://127.0.0.1:" + server.getAddress().getPort() + "/pay.php");
		IapHelperUtil.newInstance().setmHelper(new PaidHelper());
	}

	private PayActivity pay(String sku) {
		ctx.getFunctions().get("pay").call(ctx, new FREObject[] {newObject(sku)});
		return Robolectric.buildActivity(PayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	//等服务器返回,主线程处理CloseHandler,直到最后的事件为last
	private void await(String last) throws InterruptedException {
		// Gives up after 500 rounds of 10 ms, about five seconds, without failing, and leaves the
		// assertion to show what is missing; the list must not be empty, since its last element is
		// read.
		for (int i = 0; i < 500 && !events.get(events.size() - 1).startsWith(last); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Replaces the whole app metadata with a Bundle holding each key as true and returns that same
	 * Bundle, so entries put in it later are seen too.
	 */
	private Bundle meta(String... keys) {
		Bundle meta = new Bundle();
		for (String key : keys) {
			meta.putBoolean(key, true);
		}
		shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).applicationInfo.metaData = meta;
		return meta;
	}

	@Test
	public void initAndUnpaidPay() {
		pay("gold");
		init("http://127.0.0.1:1/");
		init("http://127.0.0.1:1/");
		assertTrue(pay("gold").isFinishing());
		IapHelperUtil.newInstance().payInfo(null, "gold");
		// Paying before init gives "NotInit ", and a second init reports level 2. With the stub
		// helper the purchase comes back cancelled, giving "PurchaseFinishedFailed 0" and a
		// finishing activity. A null activity gives payNull.
		assertEquals(Arrays.asList("NotInit ", "InitSucc InitSucc", "InitSucc 2", "PurchaseFinishedFailed 0", "payNull pay is null"), events);
	}

	@Test
	public void paidPurchasesAreVerifiedAndDelivered() throws Exception {
		initPaid();
		pay("gold");
		await("PurchaseFinishedSucc");
		pay("gold");
		await("PurchaseFinishedSucc");
		pay("vip");
		await("PurchaseFinishedSucc");
		pay("sword");
		await("PurchaseFinishedFailed");
		// The first gold gets server code 0, is consumed and succeeds. The second gold sends
		// identical JSON, so the server answers 2, yet it is still consumed and succeeds. vip, in
		// the other list, is not consumed and succeeds with an empty level. sword, in neither
		// list, ends PurchaseFinishedFailed 5.
		assertEquals("[InitSucc InitSucc, PurchaseSuccOrder GPA.gold, PurchaseFinished 0, PurchaseConFinishedResult consumed gold, "
				+ "PurchaseFinishedSucc GPA.gold, PurchaseSuccOrder GPA.gold, PurchaseFinished 2, PurchaseConFinishedResult consumed gold, "
				+ "PurchaseFinishedSucc GPA.gold, PurchaseSuccOrder GPA.vip, PurchaseFinished 0, PurchaseFinishedSucc , "
				+ "PurchaseSuccOrder GPA.sword, PurchaseFinished 0, PurchaseFinishedFailed 5]", events.toString());
	}

	@Test
	public void purchaseOwnedAtInitGoesToServerFirst() throws Exception {
		initPaid();
		IapHelperUtil.isInitSucc = false;
		// PaidHelper's query reports an owned gold, which goes to the server and is consumed
		// before InitFailed ends the run.
		IapHelperUtil.newInstance().query();
		await("InitFailed");
		assertEquals("[InitSucc InitSucc, PurchaseFinished 0, PurchaseConFinishedResult consumed gold, InitFailed consumed gold]",
				events.toString());
	}

	@Test
	public void serverUnreachable() throws Exception {
		// Nothing is expected to listen on port 1, so the gold order fails with code 4.
		init("http://127.0.0.1:1/pay.php");
		IapHelperUtil.newInstance().setmHelper(new PaidHelper());
		pay("gold");
		await("PurchaseFinishedFailed 4");
		// With metadata keys test and data set, the gem run adds a data event holding the order
		// JSON and signature, fails with 4 and then 9, and still ends consumed and successful.
		meta("test", "data");
		pay("gem");
		await("PurchaseFinishedSucc");
		assertEquals("[InitSucc InitSucc, PurchaseSuccOrder GPA.gold, PurchaseFinishedFailed 4, PurchaseSuccOrder GPA.gem, "
				+ "data orderInfos:{\"orderId\":\"GPA.gem\",\"productId\":\"gem\"},signature:\"sig\", PurchaseFinishedFailed 4, "
				+ "PurchaseFinishedFailed 9, PurchaseConFinishedResult consumed gem, PurchaseFinishedSucc GPA.gem]", events.toString());
	}

	@Test
	public void metaDataReadBack() throws Exception {
		ActivityInfo info = new ActivityInfo();
		info.name = Activity.class.getName();
		info.packageName = main.getPackageName();
		info.metaData = meta("debug");
		shadowOf(main.getPackageManager()).addOrUpdateActivity(info);
		// meta() with no keys empties the app metadata, and channel then goes into that installed
		// Bundle, so debug is true only in the activity metadata.
		meta().putString("channel", "gp");
		assertEquals(main.getPackageName(), MetaDataUtil.getPackName());
		assertEquals("gp", MetaDataUtil.getMetaInfo("channel", MetaDataUtil.APP_INFO));
		assertTrue(MetaDataUtil.getBoolMetaInfo("debug", MetaDataUtil.ACTIVITY_INFO));
		assertFalse(MetaDataUtil.getBoolMetaInfo("debug", MetaDataUtil.APP_INFO));
	}
}
