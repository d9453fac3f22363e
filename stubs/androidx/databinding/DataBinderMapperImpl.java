// Stand-in for androidx.databinding.DataBinderMapperImpl, which the data-binding build step
// generates in an app: it joins the mapper of the app's own module, com.prinerex.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.prinerex");
    }
}
