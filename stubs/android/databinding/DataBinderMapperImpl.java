// Stand-in for the android.databinding.DataBinderMapperImpl that the data-binding compiler writes
// for the app: the merged mapper of the app module, which brings in the module's dependencies.
package android.databinding;

class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.calravel.randomchat.DataBinderMapperImpl());
    }
}
