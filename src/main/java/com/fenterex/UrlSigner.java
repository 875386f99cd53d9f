package com.fenterex;

// The signer RequestTask holds for its requests; it signs nothing yet.
final class UrlSigner {
}
