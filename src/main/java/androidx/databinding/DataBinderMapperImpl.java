package androidx.databinding;

/**
 * The data-binding compiler makes this mapper for the application module (DataBindingUtil looks it
 * up by this name): it hands each layout to the app module's mapper, which lists the libraries'.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.dalvafen.eseecloud30.DataBinderMapperImpl());
    }
}
