/*
 * Shows a pull-to-refresh list of achievement items for the account passed in the "account_id"
 * argument, loading them through the presenter's loadDynamics. The first load in initData and each
 * refresh pass false, while load-more passes true, all with the same userId. Every row, whatever
 * its position, is an AchievementAdapterItem built with 2.
 */
package com.prinerex.function.persionalmain.fragment;

import android.os.Bundle;

import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.response.AchievementItem;
import com.prinerex.function.persionalmain.presenter.PersonalDynamicPresenter;
import com.prinerex.function.personal.adapter.AchievementAdapterItem;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

public class MyDynamicFragment extends BasePullListFragment<PersonalDynamicPresenter, AchievementItem> {
    String userId;

    @Override
    public void onRefresh() {
        getPresenter().loadDynamics(false, userId);
    }

    @Override
    public void onLoad() {
        getPresenter().loadDynamics(true, userId);
    }

    @Override
    public QsListAdapterItem<AchievementItem> getListAdapterItem(int position) {
        return new AchievementAdapterItem(2);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // userId is read once here, before the first load, so later refresh and load-more calls
        // reuse the same account.
        userId = getArguments().getString("account_id");
        getPresenter().loadDynamics(false, userId);
    }
}
