/*
 * Lists, with paging and pull-to-refresh, the coupons the server reports as usable for the cart,
 * and lets the user pick one for a single cart entry or drop its coupon. The cart entries, total
 * price and entry position arrive as fragment arguments. Loading sends the already applied user
 * coupon ids and the price, then fills the list from the reply's useful list. Tapping a row or the
 * bottom bar edits the entry at cartposition in place, starts the order confirmation screen with
 * the whole cart list as an extra, and finishes the current activity.
 */
package com.melrelio.yi.yimama.views.ower.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.DiscountReq;
import com.melrelio.yi.yimama.model.response.DiscountRes;
import com.melrelio.yi.yimama.model.response.ShopCartResData;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.other.fragments.BaseFragment;
import com.melrelio.yi.yimama.views.ower.adpater.DiscountAdapter;
import com.melrelio.yi.yimama.views.shoppingcart.activity.OrderConfirmActivity_;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshBase;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**  
 * 购物车 中管理  接口取数据  可以使用的优惠券列表
*/
@EFragment(R.layout.base_2)
public class CartDiscountFragment extends BaseFragment {

	@ViewById(R.id.pullTo_RefreshView)
	PullToRefreshListView pullTo_RefreshView;
	@ViewById(R.id.ll_bottom)
	LinearLayout ll_bottom;   //不使用优惠券按钮
	private ListView lv_discount_list;
	private DiscountAdapter discountAdapter;
	private View emptyView = null;
	/**
	 * The edited list itself is what goes on to the order confirmation screen as the cartlist
	 * extra.
	 */
	@FragmentArg
	ArrayList<ShopCartResData> cartlist;
	@FragmentArg
	long[] selectedIds;
	@FragmentArg
	long totalPrice;
	/**
	 * Index into cartlist of the entry whose coupon is being chosen; both click paths write only
	 * to this entry.
	 */
	@FragmentArg
	int cartposition;

	private ArrayList<DiscountRes.DiscountEntity> discountlist = new ArrayList<>();

	/**
	 * Current page, shared by the refresh listener and onOkResponse.
	 */
	private int pageNum = 1;


	@AfterViews
	void init() {
		initView();
		getUseFulDiscountListForCart(pageNum);

	}

	public void initView() {
		emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.cart_discount_empty, null);
		lv_discount_list = pullTo_RefreshView.getRefreshableView();
		pullTo_RefreshView.setMode(PullToRefreshBase.Mode.BOTH);
		discountAdapter = new DiscountAdapter(getActivity(), discountlist);
		lv_discount_list.setAdapter(discountAdapter);
		lv_discount_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Marks the entry as using a coupon; the next lines copy the user coupon id, xuid
				// and price from the chosen row. Row positions run one ahead of discountlist, so
				// list position 1 reads index 0.
				cartlist.get(cartposition).setUseCoupon(1);
				//当前使用的优惠券ID cartlist 对应的
				cartlist.get(cartposition).setUserCouponId(discountlist.get(position-1).getUserCouponId());//使用优惠券
				cartlist.get(cartposition).setXuid(discountlist.get(position-1).getXuid());
				cartlist.get(cartposition).setCouponPrice(discountlist.get(position-1).getPrice());// 优惠的金钱
				// The whole list goes along as an extra, so the confirmation screen gets every
				// entry and not just the edited one; finishing the activity afterwards closes this
				// picker.
				OrderConfirmActivity_.intent(getContext())
						.extra("cartlist", cartlist)
						.start();
				getActivity().finish();
			}
		});
		pullTo_RefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts from page 1 so the reply replaces the rows.
				pageNum = 1;
				getUseFulDiscountListForCart(pageNum);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pre-increment keeps the request and the field on the same page; onOkResponse
				// undoes it on an empty or failed reply.
				getUseFulDiscountListForCart(++pageNum);
			}
		});
	}

	/**
	 * 获取可用优惠券列表
	 */
	private void getUseFulDiscountListForCart(int pageNum) {
		// Gathers the user coupon ids already applied to cart entries, leaving unused slots at 0;
		// e.g. a four-entry cart with coupons 7 and 9 on entries 0 and 2 sends {7, 9, 0, 0}.
		int selectnO = 0;
		selectedIds = new long[cartlist.size()];
		if (cartlist != null && cartlist.size() > 0) {
			for (int i = 0; i < cartlist.size(); i++) {
				if (cartlist.get(i).getUseCoupon() > 0 && cartlist.get(i).getUserCouponId() > 0L) {
					selectedIds[selectnO] = cartlist.get(i).getUserCouponId();
					selectnO++;
				}
			}
		}

		DiscountReq request = new DiscountReq();
		DiscountReq.DataEntity dataEntity = new DiscountReq.DataEntity();
		// The selectedIds fragment argument is overwritten on each load, so its passed-in value is
		// not what gets sent.
		dataEntity.setSelectedIds(selectedIds);
		dataEntity.setPageNo(pageNum);
		// Ten rows per page; an empty page is taken as the end of the list.
		dataEntity.setPageSize(10);
		dataEntity.setPrice(totalPrice);

		BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
		headerEntity.setClientRes("android");
		headerEntity.setMsgType("usefulCoupon");
		headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
		headerEntity.setToken("" + SPUtils.getParam(getContext(), "token", ""));

		request.setData(dataEntity);
		request.setHeader(headerEntity);
		// Same path as the unusable-coupon list; onOkResponse matches on it.
		OkHttpUtils.getInstance().post("api/yh/usefulCoupon", request, DiscountRes.class, this);
	}

	@Override
	public void onOkResponse(BaseResponse responseObject) {
		switch (responseObject.getUrl()) {
			case "api/yh/usefulCoupon":// 获取优惠券
				pullTo_RefreshView.onRefreshComplete();
				if ("0".equals(responseObject.getResultCode())) {
					DiscountRes allOrdersRes = JsonUtil.getObj(responseObject.getData(), DiscountRes.class);
					// Only the useful part of the reply fills this list.
					List<DiscountRes.DiscountEntity> allOrdersResData = allOrdersRes.getUseful();

					if (allOrdersResData != null && allOrdersResData.size() > 0) {
						if (pageNum == 1) {
							discountlist.clear();
						}
						discountlist.addAll(allOrdersResData);
						discountAdapter.notifyDataSetChanged();
					} else {
						// Example: a pull-up from page 2 asks for page 3; an empty answer sets
						// pageNum back to 2 and shows a no-more-data toast, keeping the current
						// rows.
						if (pageNum > 1) {
							pageNum--;
							ToastUtils.ToastMakeText(getActivity(), "没有更多数据");
						} else {
							discountlist.clear();
							discountAdapter.notifyDataSetChanged();
							// With no rows on page 1, the empty layout is shown instead.
							pullTo_RefreshView.setEmptyView(emptyView);
						}
					}

				} else {
					// Errors on later pages roll the page back too; the toast carries the result
					// code.
					if (pageNum > 1) pageNum--;
					ToastUtils.ToastMakeText(getActivity(), responseObject.getResultCode());
				}
				break;
			default:
				break;
		}
	}

	@Click({R.id.ll_bottom})
	void click(View v) {
		switch (v.getId()) {
			case R.id.ll_bottom:
				// Resets every coupon field the row click sets, plus the coupon id, so nothing of
				// the previous choice stays on the entry.
				cartlist.get(cartposition).setUseCoupon(0); //不使用优惠券
				cartlist.get(cartposition).setCouponId(0L);//不使用优惠券
				cartlist.get(cartposition).setUserCouponId(0L);
				cartlist.get(cartposition).setXuid(null);// 下单时作为优惠券ID发送
				cartlist.get(cartposition).setCouponPrice(0L);// 优惠的金钱

				// Same hand-off as a row click: the whole edited list goes forward and this
				// activity closes.
				OrderConfirmActivity_.intent(getContext())
						.extra("cartlist", cartlist)
						.start();
				getActivity().finish();
				break;
			default:
				break;
		}
	}
}
