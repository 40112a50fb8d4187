/*
 * Holds one acc line's id, its type code and its list of domain strings; each accessor reads or
 * writes the field directly, with no checks.
 */
package com.welrano.jiasuhe.model.Bean;

import java.util.List;

public class AccDomainsDTO {
    private int acc_line_id;
    private int acc_line_type;
    private List<String> domain;

    public int getAcc_line_id() {
        return acc_line_id;
    }

    public void setAcc_line_id(int acc_line_id) {
        this.acc_line_id = acc_line_id;
    }

    public int getAcc_line_type() {
        return acc_line_type;
    }

    public void setAcc_line_type(int acc_line_type) {
        this.acc_line_type = acc_line_type;
    }

    public List<String> getDomain() {
        return domain;
    }

    /**
     * The list reference is stored as given and not copied, so later edits by the caller show
     * through here; it stays null until set.
     */
    public void setDomain(List<String> domain) {
        this.domain = domain;
    }
}
