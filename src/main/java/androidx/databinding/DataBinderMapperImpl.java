/*
 * A delegating mapper: its constructor registers the app module's mapper, so lookups fall through
 * to whatever that mapper itself adds.
 */
package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by this name, as the data-binding compiler writes it for an app: it merges
 * the app module's mapper (com.welbemex.bootstrap), which brings in the library's and the kurogo module's.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.welbemex.bootstrap.DataBinderMapperImpl());
    }
}
