package unnamed;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * A cleaner that uses a trust root index to order the certificates and checks
 * the signature of every link it adds to the chain.
 */
public final class ChainVerifier extends TrustChainCleaner {
	public final TrustRootIndexBase trustRootIndex;

	/**
	 * The comparison and hash depend only on the trust root index, so verifiers sharing an equal
	 * index are interchangeable.
	 */
	public ChainVerifier(TrustRootIndexBase trustRootIndex) {
		super(11);
		this.trustRootIndex = trustRootIndex;
	}

	/**
	 * Returns true only when the issuer name matches the signer's subject, the signer's basic
	 * constraints allow at least maxIntermediateCerts below it, and the signature verifies. A
	 * non-CA signer reports -1 and always fails for a limit of 0 or more.
	 */
	public static boolean isSignedBy(
		X509Certificate certificate, X509Certificate signingCertificate, int maxIntermediateCerts) {
		// Check that the certificate has the right CA issuer. This check doesn't work if the
		// signer has multiple certs with the same name, but it's good enough.
		if (!Objects2.areEqual(certificate.getIssuerDN(), signingCertificate.getSubjectDN())) {
			return false;
		}
		// Check that the signing certificate has appropriate constraints.
		if (signingCertificate.getBasicConstraints() < maxIntermediateCerts) {
			// this signer isn't authorized, or is too far from the root
			return false;
		}
		// Check the cryptographic signature.
		try {
			certificate.verify(signingCertificate.getPublicKey());
			return true;
		} catch (GeneralSecurityException verifyFailed) {
			// A bad signature yields false instead of an exception, so the caller can keep trying
			// other candidates.
			return false;
		}
	}

	@Override public boolean equals(Object other) {
		if (other == this) return true;
		if (!(other instanceof ChainVerifier)) return false;
		return Objects2.areEqual(((ChainVerifier) other).trustRootIndex, trustRootIndex);
	}

	@Override public int hashCode() {
		return trustRootIndex.hashCode();
	}

	@Override public List cleanChain(String hostname, List chain) {
		try {
			// An empty chain makes removeFirst throw NoSuchElementException, which is rethrown
			// unchanged.
			ArrayDeque<X509Certificate> queue = new ArrayDeque<X509Certificate>(chain);
			List<X509Certificate> result = new ArrayList<X509Certificate>();
			result.add(queue.removeFirst());
			boolean foundTrustedCertificate = false;
			// At most 9 signer steps are taken. A longer chain falls through to the "too long"
			// exception.
			nextSigner:
			for (int i = 0; i < 9; i++) {
				X509Certificate toVerify = result.get(result.size() - 1);

				X509Certificate trustedCert = trustRootIndex.findTrustedSigner(toVerify);
				if (trustedCert != null) {
					// If this cert has been signed by a trusted cert, use that. Add the trusted certificate
					// instead of the root certificate because it may be an intermediate certificate.
					if (result.size() > 1 || !toVerify.equals(trustedCert)) {
						// Skipped only when the leaf alone is in the result and is itself the
						// trusted cert, so it is not listed twice.
						result.add(trustedCert);
					}
					// With leaf, intermediate and trusted cert in the result, size - 2 is 1, so
					// the trusted cert must allow one CA below it.
					if (isSignedBy(trustedCert, trustedCert, result.size() - 2)) {
						return result; // The self-signed cert is a root CA. We're done.
					}
					foundTrustedCertificate = true;
					// This cert is signed by a trusted cert. Continue on to verify the trusted cert.

					continue;
				}

				// Search for a certificate in the chain that signed this certificate. This is typically the
				// next element in the chain, so we swap it into the next slot in the chain. This allows chains
				// that are out of order to be corrected.
				for (Iterator<X509Certificate> iterator = queue.iterator(); iterator.hasNext();) {
					X509Certificate signingCert = iterator.next();
					// With only the leaf in the result, the limit is 0, so the leaf's signer must
					// at least be a CA.
					if (isSignedBy(toVerify, signingCert, result.size() - 1)) {
						iterator.remove();
						result.add(signingCert);
						continue nextSigner;
					}
				}

				// No signer remains in the supplied chain. This is accepted only after a trusted
				// cert has been reached.
				if (foundTrustedCertificate) {
					return result; // We've verified a chain ending with a trusted cert!
				}

				throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + toVerify);
			}

			throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
		} catch (Throwable thrown) {
			// Checked exceptions such as SSLPeerUnverifiedException escape unchanged without being
			// declared.
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
