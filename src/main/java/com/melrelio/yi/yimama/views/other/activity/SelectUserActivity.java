/*
 * Lets the user choose a role and registers it with the server. The two images toggle their
 * selection markers and select_flag; the experience layout opens a confirm dialog for the chosen
 * role. Confirming sets usertype to 3 or 4 and sends a regRole request through OkHttpUtils.
 * onOkResponse then shows the reply's message, and on result code "00020" it saves userType and
 * opens the main screen.
 */
package com.melrelio.yi.yimama.views.other.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.dialogs.BaseDialog;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.RegRoleReq;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;

import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_selectuser)
public class SelectUserActivity extends BaseActivity {


    @ViewById(R.id.textView_title)
    TextView textView_title;

    @ViewById(R.id.imageView_select_one)
    ImageView imageView_select_one;

    @ViewById(R.id.imageView_select_two)
    ImageView imageView_select_two;

    private BaseDialog dialog_m;
    private BaseDialog dialog_d;

    /**
     * True means the first role (imageView_mama); it starts true, so the first dialog opens even
     * if no role was tapped.
     */
    private boolean select_flag = true;

    /**
     * Set by the dialog's yes button before RegRole, and saved again in onOkResponse, so it must
     * still hold the value that was sent.
     */
    private int usertype;



    @AfterViews
    void init(){
        initView();
    }

    public void initView(){
        textView_title.setText("请选择身份");
    }

    @Click({R.id.imageView_back,R.id.imageView_mama,R.id.imageView_designer,R.id.layout_exprience})
    void click(View view){
        switch (view.getId()){
            case R.id.imageView_back:
                finish();
                break;
            case R.id.imageView_mama:
                select_flag = true;
                imageView_select_two.setVisibility(View.GONE);
                imageView_select_one.setVisibility(View.VISIBLE);
                break;
            case R.id.imageView_designer:
                select_flag = false;
                imageView_select_one.setVisibility(View.GONE);
                imageView_select_two.setVisibility(View.VISIBLE);
                break;
            case R.id.layout_exprience:
                if(select_flag){
                    showSelectDialog();
                }else {
                    showSelectDialog1();
                }
                break;
        }
    }

    private void showSelectDialog(){
        // Built once on first use with its button listeners bound in returnView; later taps show
        // the same dialog.
        if(dialog_m == null){
            dialog_m = new BaseDialog(this, R.layout.dialog_select_mama, new BaseDialog.OnReturnView() {
                @Override
                public void returnView(View view) {
                    view.findViewById(R.id.button_no).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog_m.dismiss();
                        }
                    });

                    view.findViewById(R.id.button_yes).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // This dialog registers type 3; the other dialog registers type 4.
                            usertype = 3;
                            RegRole(usertype);
                            dialog_m.dismiss();

                        }
                    });
                }
            });
        }
        dialog_m.show(true);
    }

    private void showSelectDialog1(){
        if(dialog_d == null){
            dialog_d = new BaseDialog(this, R.layout.dialog_select_design, new BaseDialog.OnReturnView() {
                @Override
                public void returnView(View view) {
                    view.findViewById(R.id.button_no).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog_d.dismiss();
                        }
                    });

                    view.findViewById(R.id.button_yes).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            usertype = 4;
                            RegRole(usertype);
                            dialog_d.dismiss();
                        }
                    });
                }
            });
        }
        dialog_d.show(true);
    }


    private void RegRole(int type){
        // Loading indicator is dismissed in onOkResponse when the api/regRole reply arrives.
        showLoading();
        RegRoleReq request = new RegRoleReq();
        RegRoleReq.DataEntity dataEntity = new  RegRoleReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        // Sent as text, e.g. "3".
        dataEntity.setUserType(""+type);
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("regRole");
        // Token read from SPUtils with "" as the default.
        headerEntity.setToken(""+ SPUtils.getParam(this,"token",""));
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        // This activity is the callback; replies come back to onOkResponse tagged with the request
        // URL.
        OkHttpUtils.getInstance().post("api/regRole", request, BaseResponse.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Dispatches on the request URL; replies for any other URL are ignored.
        switch (responseObject.getUrl()){
            case "api/regRole":
                dismissLoading();
                ToastUtils.ToastMakeText(this,responseObject.getResultMsg());
                // The server's message is toasted for every reply; only "00020" saves the role and
                // moves on to the generated MainActivity_.
                if("00020".equals(responseObject.getResultCode())){
                    SPUtils.setParam(this,"userType",usertype);
                    MainActivity_.intent(this).start();
                    finish();
                }
                break;

        }
    }
}
