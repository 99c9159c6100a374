package com.bravora.modulemain.adapter.cloud;

/**
 * Signer of cloud storage type 2: OSS storage whose endpoint is the bucket's own URL. The OSS
 * client takes such an endpoint as it is, so the index, day list, playlist and URLs are read and
 * signed as for type 0.
 */
public class OssCloudUrlProvider extends OssCloudProvider {
}
