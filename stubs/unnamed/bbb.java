// Stand-in for Appota's ad request, of Google Mobile Ads' shape, and its Builder (a, with Cu() = build()).
package unnamed;

public class bbb extends bap {
    public static class a {
        public bbb Cu() {
            return new bbb();
        }
    }
}
