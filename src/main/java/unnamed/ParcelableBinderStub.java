package unnamed;

/**
 * BinderStub under the name the ad-loader stubs extend.
 */
public class ParcelableBinderStub extends BinderStub {

    protected ParcelableBinderStub(String str) {
        super(str);
    }
}
