package androidx.databinding;

/**
 * The app's merged mapper: the module mapper, and through it the adapters library's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.renlera.cgm.DataBinderMapperImpl());
    }
}
