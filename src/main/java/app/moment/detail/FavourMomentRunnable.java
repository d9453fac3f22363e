/*
 * Carries a BaseModel and an isFavour flag and, when run as a SafeRunnable, passes both to the
 * activity's afterDoFavour_QsThread_4.
 */
package app.moment.detail;

import com.prinerex.common.http.model.BaseModel;
import com.prinerex.moment.detail.MomentDetailActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class FavourMomentRunnable extends SafeRunnable {
    public MomentDetailActivity activity;
    public BaseModel model;
    public boolean isFavour;

    public FavourMomentRunnable(MomentDetailActivity activity,BaseModel model,boolean isFavour){
        this.activity=activity;
        this.model=model;
        this.isFavour=isFavour;
    }


    @Override
    public void safeRun() throws Exception {
        activity.afterDoFavour_QsThread_4(this.model,this.isFavour);
    }
}
