package footer;

/**
 * 上拉加载的footerView所实现的约束，见 {@link com.example.refreshview.BaseFooterView}
 */
public interface Footer {
}
