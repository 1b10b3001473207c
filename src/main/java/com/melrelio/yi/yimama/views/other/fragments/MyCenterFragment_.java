/*
 * Subclass that wires the annotated fragment to its layout at runtime. onCreate reads the "type"
 * argument and registers the fragment with its own view-change notifier. onCreateView inflates
 * fragment_my_center when the parent returns no view. onViewCreated fires that notifier, and
 * onViewChanged then looks up each view field, attaches click listeners that all route to
 * click(View), and finally calls init. FragmentBuilder_ creates instances that carry the argument
 * bundle.
 */
package com.melrelio.yi.yimama.views.other.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.utils.CircleImageView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyCenterFragment_
    extends MyCenterFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by the builder's type(...) setter and injectFragmentArguments_.
     */
    public final static String TYPE_ARG = "type";
    /**
     * Per-instance notifier; only listeners registered while it is the current notifier, that is
     * during onCreate, are told about this fragment's view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned from onCreateView and searched by findViewById; null before inflation and
     * after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier before init_ makes the registration inside init_
        // attach to it. Restoring the previous notifier afterwards leaves other objects'
        // registrations where they were.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before super.onCreate, so type is already set when the parent's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null instead of throwing while no view exists, which also makes the null checks
        // in onViewChanged skip listener setup.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent takes precedence. The layout is inflated only when the parent
        // returns null, with attachToRoot false because the fragment manager attaches the view
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_my_center, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super.onDestroyView so that lookups made during or after teardown return
        // null rather than views from the destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    /**
     * Called only from onCreate, while this instance's notifier is the current one.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on this fragment once the view exists, which binds the fields and
        // then runs init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment with arguments, for example
     * builder().type("x").build().
     */
    public static MyCenterFragment_.FragmentBuilder_ builder() {
        return new MyCenterFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_fansiNum = ((TextView) hasViews.findViewById(R.id.tv_fansiNum));
        iv_site = ((LinearLayout) hasViews.findViewById(R.id.iv_site));
        tv_attentionNum = ((TextView) hasViews.findViewById(R.id.tv_attentionNum));
        lv_tv = ((TextView) hasViews.findViewById(R.id.lv_tv));
        imageView_titlephoto = ((CircleImageView) hasViews.findViewById(R.id.imageView_titlephoto));
        user_xb = ((TextView) hasViews.findViewById(R.id.user_xb));
        nick_name = ((TextView) hasViews.findViewById(R.id.nick_name));
        rl_un_work = ((LinearLayout) hasViews.findViewById(R.id.rl_un_work));
        rl_my_card = ((RelativeLayout) hasViews.findViewById(R.id.rl_my_card));
        rl_order1 = ((LinearLayout) hasViews.findViewById(R.id.rl_order1));
        user_nick_name = ((TextView) hasViews.findViewById(R.id.user_nick_name));
        tv_attention = ((TextView) hasViews.findViewById(R.id.tv_attention));
        rl_login = ((RelativeLayout) hasViews.findViewById(R.id.rl_login));
        rl_myLoveMoney = ((RelativeLayout) hasViews.findViewById(R.id.rl_myLoveMoney));
        rl_help_fankui = ((RelativeLayout) hasViews.findViewById(R.id.rl_help_fankui));
        rl_order2 = ((LinearLayout) hasViews.findViewById(R.id.rl_order2));
        rl_rl_baby = ((RelativeLayout) hasViews.findViewById(R.id.rl_rl_baby));
        user_nl = ((TextView) hasViews.findViewById(R.id.user_nl));
        imageView_more = ((LinearLayout) hasViews.findViewById(R.id.imageView_more));
        rl_my_crow = ((LinearLayout) hasViews.findViewById(R.id.rl_my_crow));
        rl_order3 = ((LinearLayout) hasViews.findViewById(R.id.rl_order3));
        rl_mama = ((RelativeLayout) hasViews.findViewById(R.id.rl_mama));
        rl_order4 = ((LinearLayout) hasViews.findViewById(R.id.rl_order4));
        rlayout_community = ((RelativeLayout) hasViews.findViewById(R.id.rlayout_community));
        {
            View view = hasViews.findViewById(R.id.rl_login);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Qualified this reaches the fragment from inside the anonymous listener.
                        MyCenterFragment_.this.click(view);
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.iv_site);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MyCenterFragment_.this.click(view);
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.imageView_more);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MyCenterFragment_.this.click(view);
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.rl_myLoveMoney);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MyCenterFragment_.this.click(view);
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.rl_help_fankui);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MyCenterFragment_.this.click(view);
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.rl_order1);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MyCenterFragment_.this.click(view);
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.rl_order2);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MyCenterFragment_.this.click(view);
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.rl_order3);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MyCenterFragment_.this.click(view);
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.rl_order4);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MyCenterFragment_.this.click(view);
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.rl_un_work);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MyCenterFragment_.this.click(view);
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.rl_my_crow);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MyCenterFragment_.this.click(view);
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.imageView_titlephoto);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MyCenterFragment_.this.click(view);
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.rlayout_community);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MyCenterFragment_.this.click(view);
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.rl_my_card);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MyCenterFragment_.this.click(view);
                    }

                });
            }
        }
        // Called last so that initView and the first profile request run only after all fields and
        // listeners are in place.
        init();
    }

    /**
     * Leaves type untouched when there are no arguments or no "type" key, so in that case it stays
     * null.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(TYPE_ARG)) {
                type = args_.getString(TYPE_ARG);
            }
        }
    }

    /**
     * Collects values in the inherited args bundle and hands them to a new MyCenterFragment_ in
     * build.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<MyCenterFragment_.FragmentBuilder_, MyCenterFragment>
    {


        @Override
        public MyCenterFragment build() {
            MyCenterFragment_ fragment_ = new MyCenterFragment_();
            // Arguments are set before the fragment is attached, which the injection in onCreate
            // depends on.
            fragment_.setArguments(args);
            return fragment_;
        }

        public MyCenterFragment_.FragmentBuilder_ type(String type) {
            // Returns this so that calls can be chained before build.
            args.putString(TYPE_ARG, type);
            return this;
        }

    }

}
