/*
 * Lets the user write a comment on the item identified by the tid and refType extras and send it
 * to api/comments/add. The send button rejects blank text, and the back button closes the screen.
 * Postcomment builds the request, and onOkResponse handles the reply. When the reply carries
 * result code "00000", the screen shows a toast, posts EventPublicTopic(true) on the default
 * EventBus so that a listening screen can refresh its comments, and then finishes. Any other code
 * shows the server's message and keeps the screen open.
 */
package com.melrelio.yi.yimama.views.community.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.eventbus.EventPublicTopic;
import com.melrelio.yi.yimama.model.request.CommentReq;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;

import de.greenrobot.event.EventBus;

import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_topic_comm)
public class TopicCommActivity extends BaseActivity{
    @ViewById
    ImageView imageView_back;
    @ViewById
    TextView textView_title, textView_more;
    @ViewById
    EditText editText_comment;
    /**
     * Supplied by the caller's intent; TopicTextActivity passes 1 here together with its topic id
     * as tid.
     */
    @Extra
    int refType;
    @Extra
    long tid;
    @AfterViews
    void init() {
        textView_title.setText("发评论");
        textView_more.setText("发送");
    }

    /**
     * Builds a comment request from the tid, refType and text, adds a fresh message id, timestamp
     * and stored token to the header, and posts it with this activity as the callback, which
     * receives the reply in onOkResponse.
     */
    private void Postcomment(String content) {
        CommentReq req = new CommentReq();
        CommentReq.DataEntity data = new CommentReq.DataEntity();
        BaseRequest.HeaderEntity header = new BaseRequest.HeaderEntity();


        data.setTid(tid);
        data.setRefType(refType);
        data.setPostText(content);

        header.setClientRes("andriod");
        header.setMsgId(UUID.randomUUID().toString());
        header.setMsgType("add");
        header.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        // Reads the token saved under the key "token" and turns the returned value into a String
        // by concatenating it with an empty string.
        header.setToken(SPUtils.getParam(this, "token", "")+"");

        req.setData(data);
        req.setHeader(header);
        OkHttpUtils.getInstance().post("api/comments/add", req, BaseResponse.class, this);
    }

    @Click({R.id.imageView_back, R.id.textView_more})
    void click(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                this.finish();
                break;
            case R.id.textView_more:
                // The blank check trims the text, but the text is sent as typed, so leading and
                // trailing spaces are posted with the comment.
                if (TextUtils.isEmpty(editText_comment.getText().toString().trim())) {
                    ToastUtils.ToastMakeText(this, "评论不能为空！");
                    return;
                }
                Postcomment(editText_comment.getText().toString());
                break;


        }
    }


    @Override
    public void onOkResponse(BaseResponse response) {
        switch (response.getUrl()) {
            case "api/comments/add":
                dismissLoading();
                if ("00000".equals(response.getResultCode())) {
                    ToastUtils.ToastMakeText(this, "评论成功");
                    // The true flag asks listeners to refresh; TopicTextActivity then bumps its
                    // comment count and reloads page one of its comment list.
                    EventPublicTopic eventPublicTopic = new EventPublicTopic(true);
                    EventBus.getDefault().post(eventPublicTopic);
                    this.finish();
                } else {
                    ToastUtils.ToastMakeText(this, response.getResultMsg());
                }
                break;
        }


    }

}
