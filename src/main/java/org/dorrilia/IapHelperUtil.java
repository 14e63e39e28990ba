/*
 * Drives Play in-app billing through one shared instance. initIAP sets up the IabHelper and then
 * query checks owned items: an owned item is sent to the server first, and only an empty inventory
 * sets isInitSucc. payInfo launches a purchase, and its result goes through continuePay and
 * sendMessageToServer to PhpUtil. The server reply, through CloseHandler, decides whether the item
 * is consumed or reported. The steps share currPurchase, mSkuInfo and mHelper, report outcomes as
 * named events through FreUtil, and payInfo only reports NotInit until initialisation succeeds.
 */
package org.dorrilia;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;

import java.util.List;

public class IapHelperUtil {
	private static IapHelperUtil _instance=null;
	static{
		// Eager singleton: the static block builds the one instance, and newInstance always
		// returns that same object.
		_instance=new IapHelperUtil();
	}
	private IapHelperUtil(){}
	public static IapHelperUtil newInstance(){
		return _instance;
	}
	//辅助
	private IabHelper mHelper=null;
	private PhpInfo mPhpInfo = null;
	private SkuInfo mSkuInfo = null;
	/**
	 * Request code handed to launchPurchaseFlow; it stays 1 for every purchase.
	 */
	private int mRcCode = 1;
	/**
	 * Purchase in progress, set by the purchase listener or the inventory query and read by
	 * continuePay and CloseHandler; only some CloseHandler branches clear it.
	 */
	private Purchase currPurchase = null;
	private Activity payAct = null;
	
	//初始化是否成功
	public static boolean  isInitSucc = false;
	
	//关闭支付处理器(收到PhpUtil返回后)
	private static CloseHandler closeHandler = null;
	/**
	 * Runs once the server has accepted the purchase; dispatchMessage is overridden, so any
	 * message, whatever its what value, takes the same three-way branch on mSkuInfo.
	 */
	private class CloseHandler extends Handler{
		
		@Override
		public void dispatchMessage(Message msg) {
			// Consumable items are consumed, double items are reported as finished directly, and
			// anything else is reported as failure code 5.
			if (mSkuInfo.isConsume(currPurchase)) {
				FreUtil.log("mConsumeFinishedListener");
				mHelper.consumeAsync(currPurchase,
						mConsumeFinishedListener);
			} else if(mSkuInfo.isDoublePro(currPurchase)){
				if (isInitSucc) {											
					FreUtil.dispatchMessageAndLog("PurchaseFinishedSucc", "");
					currPurchase = null;
				}else{
					currPurchase = null;
				}
			}else{
				if (isInitSucc) {
					FreUtil.dispatchMessageAndLog("PurchaseFinishedFailed", "5");
					currPurchase = null;
				}else{
					// Failure during startup leaves currPurchase set.
					FreUtil.dispatchMessageAndLog("InitFailed",
							"PurchaseFinishedFailed");
				}
				
			}
		}
		
	}
	
	/**
	 * 初始化IAP支付信息
	 * @param rsaStr  加密公约 秘钥
	 * @param php	php地址、商品id等信息
	 * @param sku	所购买的商品信息
	 * @param isDebug	是否开启debug功能
	 */
	public void initIAP(String rsaStr,PhpInfo php,SkuInfo sku,boolean isDebug){	
		
		FreUtil.log("init fun start.");	
		
		// A repeat call after success only re-reports InitSucc with "2" and keeps the existing
		// helper.
		if (isInitSucc) {
			FreUtil.dispatchMessageAndLog("InitSucc", "2");
			return;
		}
		//注入IAP
		mHelper = new IabHelper(FreUtil.getActivity(), rsaStr);		
		mHelper.enableDebugLogging(isDebug);
		
		//开启IAP监听
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					FreUtil.dispatchMessageAndLog("InitFailed",result.toString());
				}else{					
					mPhpInfo = php;
					mSkuInfo = sku;
					// Built here so the no-argument Handler binds to the looper of the thread
					// running this setup callback.
					closeHandler = new CloseHandler();
					query();
				}
			}
		});
		FreUtil.log("init fun end.");
	}
	
	/**
	 * IAP购买流程
	 * @param proName  商品名称
	 */
	public void payInfo(Activity payAct,String proName){
		
		if (payAct == null) {
			FreUtil.dispatchMessageAndLog("payNull", "pay is null");
			return;
		}
		this.payAct = payAct;
		FreUtil.log("pay fun start:"+proName);
		if (isInitSucc) {
			FreUtil.log("pay launch.");
			// The result arrives in mPurchaseFinishedListener.
			mHelper.launchPurchaseFlow(payAct, proName,mRcCode,
					mPurchaseFinishedListener,"gfreshdrthdr");
		} else {
			FreUtil.dispatchMessageAndLog("NotInit", "");			
		}
		FreUtil.log("pay fun end.");
	}
	
	//已经初始化,查询已购买的商品
	public void query(){
		FreUtil.log("sdfsdgdhf");
		mHelper.queryInventoryAsync(mGotInventoryListener);
	}
	
	/**
	 * 支付监听
	 */
	private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase info) {
			if (result.isFailure()) {	
				// Failure closes the activity passed to payInfo; success leaves it open.
				closePayActivity();
				FreUtil.dispatchMessageAndLog("PurchaseFinishedFailed", "0");
			}else{
				//	购买成功
				FreUtil.log("fadefwfrewfe");
				currPurchase = info;
				// The order id is reported before the server check, so PurchaseSuccOrder does not
				// mean the purchase is finished.
				FreUtil.dispatchMessageAndLog("PurchaseSuccOrder", info.getOrderId());
				continuePay();
				
			}
		}
	};
	
	public void closePayActivity(){
		FreUtil.log("closePayActivity");
		if (payAct != null) {
			FreUtil.log("closePayActivity finish1");
			payAct.finish();
			FreUtil.log("closePayActivity finish2");
		}
	}
	
	
	//将当前购买信息发送到服务器
	public void continuePay(){
		FreUtil.log("continuePay fun start.");
		if (currPurchase!=null) {
			sendMessageToServer(mPhpInfo,currPurchase,mPhpFinishedListener);	
		}else{
			// Reached when there is no purchase to send, reported as failure code 1.
			FreUtil.dispatchMessageAndLog("PurchaseFinishedFailed", "1");	
		}
		FreUtil.log("continuePay fun wnd");
	}
	
	/**
	 * 消耗品处理监听
	 */
	private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = 
			new IabHelper.OnConsumeFinishedListener() {
				@Override
				public void onConsumeFinished(Purchase purchase, IabResult result) {
					FreUtil.dispatchMessageAndLog("PurchaseConFinishedResult",result.toString());
					FreUtil.log("isInitSucc:"+isInitSucc);
					// The outer if has no braces: the first else belongs to the isInitSucc check
					// and the second else to isSuccess.
					if (result.isSuccess()) 				
						if (isInitSucc) {
							FreUtil.dispatchMessageAndLog("PurchaseFinishedSucc", purchase.getOrderId());								
						} else {							
							// A consume during startup, with isInitSucc still false, reports
							// InitFailed even on success, and isInitSucc stays false.
							FreUtil.dispatchMessageAndLog("InitFailed",result.toString());
						}											
					else {
						if (isInitSucc) {
							FreUtil.dispatchMessageAndLog("PurchaseFinishedFailed", "3");	
						}else{
							FreUtil.dispatchMessageAndLog("InitFailed",result.toString());
						}
					}
				}
			};
	/**
	 * Sends the purchase information to the server.
	 * @param info
	 * @param pur
	 * @param listener
	 */
	
	public void sendMessageToServer(PhpInfo info,Purchase pur,PhpUtil.PhpListener listener){
		//如果配置data为true，则传递订单信息和签名到as代码中
		if (MetaDataUtil.getBoolMetaInfo("data", MetaDataUtil.APP_INFO)) {
			// Produces text such as orderInfos:{...},signature:"abc", with the JSON unquoted and
			// the signature quoted.
			String text = "orderInfos:"+pur.getOriginalJson()+",signature:\""+pur.getSignature()+"\"";
			FreUtil.dispatchMessageAndLog("data",text);	
		}
		
		PhpUtil.newInstance().sendSynMessageToServer(info,pur,listener);
	}
	
	/**
	 * 监听服务器返回状况
	 */
	private PhpUtil.PhpListener mPhpFinishedListener = new PhpUtil.PhpListener(){
		@Override
		public void dealWithInfo(int rc,String msg) {
			//调用异常
			if (rc == -1) {	
				FreUtil.dispatchMessageAndLog("PurchaseFinishedFailed", "4");	
				// With the "test" meta-data set, a failed server call still goes on to
				// CloseHandler as if the server had accepted.
				boolean isSend = MetaDataUtil.getBoolMetaInfo("test", MetaDataUtil.APP_INFO);
				if (isSend) { 
					FreUtil.dispatchMessageAndLog("PurchaseFinishedFailed", "9");	
					closeHandler.sendEmptyMessage(0);
				}
			} else if(rc == 1){
				// msg must be a decimal integer here; anything else throws NumberFormatException.
				int resultValue = Integer.parseInt(msg);
				FreUtil.log("resultValue:"+resultValue);
				FreUtil.dispatchMessageAndLog("PurchaseFinished", msg);
				// Only results 0 and 2 go on to consumption; other values leave currPurchase set
				// and nothing is consumed.
				if (resultValue == 0 || resultValue == 2) {	
					if (currPurchase != null) {
						closeHandler.sendEmptyMessage(0);
					}	
				}											
			}
		}		
	};
	
	/**
	 * 监听已经购买的商品
	 */
	private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = 
				new IabHelper.QueryInventoryFinishedListener() {
			@Override
			public void onQueryInventoryFinished(IabResult result,
					Inventory inventory) {
				FreUtil.log("15ds4fsd4gfd254g");
				if (result.isFailure()) {
					FreUtil.dispatchMessageAndLog("InitFailed","queryFailed");
				} else {
					List<Purchase> puList = inventory.getAllPurchases();
					FreUtil.log("Purchase size:"+puList.size());
					for(int i = 0 ; i < puList.size() ;i++){						
						FreUtil.log(puList.get(i).getSku());
					}
					// Each query handles only the first owned purchase; with three owned items,
					// get(0) goes to the server and the other two are only logged.
					if (puList.size() > 0) {
						currPurchase = puList.get(0);
						continuePay();
					}else{
						isInitSucc = true;
						FreUtil.dispatchMessageAndLog("InitSucc", "InitSucc");
					}
				}
			}
		};
		
	public SkuInfo getSkuInfo() {
		return mSkuInfo;
	}

	public IabHelper getmHelper() {
		return mHelper;
	}

	public void setmHelper(IabHelper mHelper) {
		this.mHelper = mHelper;
	}
	
}
