/*
 * Plays the AIR side against a real server: it creates the extension context on a Robolectric
 * activity with a listener that prints each event, calls init with the url and sku system
 * properties and debug on, then pays for that sku.
 */
package org.dorrilia;

import static com.adobe.fre.FREObject.newObject;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

//示例,做AIR的部分,运行方法见README
@RunWith(RobolectricTestRunner.class)
public class IapExample {
	@Test
	public void run() {
		Activity main = Robolectric.buildActivity(Activity.class).setup().get();
		FREContext ctx = new IapExtension().createContext("");
		ctx.setHost(main, (code, level) -> System.out.println(code + " " + level));
		String sku = System.getProperty("sku");
		ctx.getFunctions().get("init").call(ctx, new FREObject[] {newObject("key"),
				newObject(System.getProperty("url")), newObject("player1"),
				newObject(sku), newObject("vip"), newObject(true)});
		ctx.getFunctions().get("pay").call(ctx, new FREObject[] {newObject(sku)});
		// Robolectric only records the started intent, so PayActivity is built from it here.
		Robolectric.buildActivity(PayActivity.class, shadowOf(main).getNextStartedActivity()).setup();
	}
}
