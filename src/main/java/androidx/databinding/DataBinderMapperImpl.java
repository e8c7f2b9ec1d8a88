package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name. The build makes one per app; it hands every
 * lookup to the app's own mapper (and, through it, to the mappers it depends on).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.melretia.factory.DataBinderMapperImpl());
  }
}
