package unnamed;

import java.security.cert.X509Certificate;

/** Stands in for OkHttp's TrustRootIndex: finds the trusted certificate that signed a certificate. */
public interface TrustRootIndexBase {
    /** The trusted certificate that signed cert, or null. */
    X509Certificate findTrustedSigner(X509Certificate cert);
}
