/*
 * Mirrors a bucket-listing result: the bucket name, prefix, marker, max keys, delimiter,
 * truncation flag and the common prefixes grouped by that delimiter. Field names keep the
 * capitalized element names of a ListBucketResult document, such as IsTruncated and
 * CommonPrefixes, rather than Java naming. It only holds values and does no parsing or checks of
 * its own.
 */
package com.bradelor.moduleperson.pojo;

import java.util.List;

public class ObsCateInfo {

    /**
     * The only field on the outer type. It is null until set, so callers must check it before
     * reading the nested listing.
     */
    private ListBucketResultBean ListBucketResult;

    public ListBucketResultBean getListBucketResult() {
        return ListBucketResult;
    }

    public void setListBucketResult(ListBucketResultBean ListBucketResult) {
        this.ListBucketResult = ListBucketResult;
    }

    public static class ListBucketResultBean {

        /**
         * Keeps the namespace attribute alongside the element values.
         */
        private String xmlns;
        private String Name;
        private String Prefix;
        private String Marker;
        private int MaxKeys;
        private String Delimiter;
        /**
         * In a ListBucketResult, true means the listing stopped at MaxKeys and more entries
         * follow.
         */
        private boolean IsTruncated;
        private List<CommonPrefixesBean> CommonPrefixes;

        public String getXmlns() {
            return xmlns;
        }

        public void setXmlns(String xmlns) {
            this.xmlns = xmlns;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getPrefix() {
            return Prefix;
        }

        public void setPrefix(String Prefix) {
            this.Prefix = Prefix;
        }

        public String getMarker() {
            return Marker;
        }

        public void setMarker(String Marker) {
            this.Marker = Marker;
        }

        public int getMaxKeys() {
            return MaxKeys;
        }

        public void setMaxKeys(int MaxKeys) {
            this.MaxKeys = MaxKeys;
        }

        public String getDelimiter() {
            return Delimiter;
        }

        public void setDelimiter(String Delimiter) {
            this.Delimiter = Delimiter;
        }

        /**
         * Named isIsTruncated because the accessor is built from the capitalized field name.
         */
        public boolean isIsTruncated() {
            return IsTruncated;
        }

        public void setIsTruncated(boolean IsTruncated) {
            this.IsTruncated = IsTruncated;
        }

        public List<CommonPrefixesBean> getCommonPrefixes() {
            return CommonPrefixes;
        }

        public void setCommonPrefixes(List<CommonPrefixesBean> CommonPrefixes) {
            this.CommonPrefixes = CommonPrefixes;
        }

        /**
         * Each entry carries a single Prefix string.
         */
        public static class CommonPrefixesBean {

            private String Prefix;

            public String getPrefix() {
                return Prefix;
            }

            public void setPrefix(String Prefix) {
                this.Prefix = Prefix;
            }
        }
    }
}
