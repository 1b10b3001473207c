/*
 * Gives Fragment_4 its layout, its bound views and its click wiring. onCreate installs this
 * instance's notifier while registering the fragment as a listener. onCreateView inflates
 * fragment_fragment_4 when the parent returns no view. onViewCreated then fires the notifier,
 * which runs onViewChanged: it assigns each view field, attaches listeners that forward to click,
 * and finally calls init. findViewById reads from the cached root view, which onDestroyView
 * clears. FragmentBuilder_ creates instances with arguments.
 */
package com.melrelio.yi.yimama.views.other.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Fragment_4_
    extends Fragment_4
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view held from onCreateView until onDestroyView; it is null outside that span.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is swapped in so that the registration in init_ lands on it.
        // The previous notifier is put back after super.onCreate, so creations outside this call
        // register with their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups made before the view exists or after it is destroyed return null instead of
        // throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the parent takes precedence. attachToRoot is false because the
        // fragment manager attaches the returned view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_fragment_4, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The root view is dropped before super so the view tree is not retained and later lookups
        // return null.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super so contentView_ is already set; onViewChanged then receives this
        // object as the HasViews source.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * All fields are assigned first and listeners attached next, and init runs last, so initView
     * and the first request see bound views.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        my_kj = hasViews.findViewById(R.id.my_kj);
        my_zp = hasViews.findViewById(R.id.my_zp);
        user_nl = ((TextView) hasViews.findViewById(R.id.user_nl));
        nick_name = ((TextView) hasViews.findViewById(R.id.nick_name));
        user_xb = ((TextView) hasViews.findViewById(R.id.user_xb));
        lv_tv = ((TextView) hasViews.findViewById(R.id.lv_tv));
        my_axb = hasViews.findViewById(R.id.my_axb);
        my_dz = hasViews.findViewById(R.id.my_dz);
        user_nick_name = ((TextView) hasViews.findViewById(R.id.user_nick_name));
        user_sign = ((TextView) hasViews.findViewById(R.id.user_sign));
        my_sz = hasViews.findViewById(R.id.my_sz);
        my_dd = hasViews.findViewById(R.id.my_dd);
        my_bz = hasViews.findViewById(R.id.my_bz);
        textView_title = ((TextView) hasViews.findViewById(R.id.textView_title));
        ll_baby = ((LinearLayout) hasViews.findViewById(R.id.ll_baby));
        imageView_titlephoto = ((ImageView) hasViews.findViewById(R.id.imageView_titlephoto));
        rlayout_community = hasViews.findViewById(R.id.rlayout_community);
        rl_login = ((RelativeLayout) hasViews.findViewById(R.id.rl_login));
        my_sc = hasViews.findViewById(R.id.my_sc);
        {
            // rlayout_community, my_wwc and my_wdzc are looked up by ID here rather than through a
            // field.
            View view = hasViews.findViewById(R.id.rlayout_community);
            // A view whose ID is absent from the layout gets no listener, with no error. The same
            // guard is used for every entry below.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Each listener forwards to the single click method, which dispatches on
                        // the view ID.
                        Fragment_4_.this.click(view);
                    }

                }
                );
            }
        }
        {
            View view = my_zp;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        Fragment_4_.this.click(view);
                    }

                }
                );
            }
        }
        {
            View view = my_dd;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        Fragment_4_.this.click(view);
                    }

                }
                );
            }
        }
        {
            View view = my_dz;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        Fragment_4_.this.click(view);
                    }

                }
                );
            }
        }
        {
            View view = my_kj;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        Fragment_4_.this.click(view);
                    }

                }
                );
            }
        }
        {
            View view = my_sc;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        Fragment_4_.this.click(view);
                    }

                }
                );
            }
        }
        {
            View view = my_axb;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        Fragment_4_.this.click(view);
                    }

                }
                );
            }
        }
        {
            View view = my_bz;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        Fragment_4_.this.click(view);
                    }

                }
                );
            }
        }
        {
            View view = my_sz;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        Fragment_4_.this.click(view);
                    }

                }
                );
            }
        }
        {
            View view = rl_login;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        Fragment_4_.this.click(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.my_wwc);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        Fragment_4_.this.click(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.my_wdzc);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        Fragment_4_.this.click(view);
                    }

                }
                );
            }
        }
        // init is called only after binding and listener setup, which is what its @AfterViews
        // contract relies on.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, Fragment_4>
    {


        @Override
        public Fragment_4 build() {
            // Builds the subclass rather than Fragment_4 itself, so view binding and click wiring
            // take place, and copies the arguments collected by the builder.
            Fragment_4_ fragment_ = new Fragment_4_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
