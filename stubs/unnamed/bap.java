// Stand-in for Google Mobile Ads' AdRequest and its Builder (a, with Ci() = build()).
package unnamed;

public class bap {
    public static class a {
        public bap Ci() {
            return new bap();
        }
    }
}
