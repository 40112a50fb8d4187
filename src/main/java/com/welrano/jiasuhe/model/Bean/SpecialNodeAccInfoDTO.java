/*
 * Wraps a single list of AccDomainsDTO entries under acc_domains, with a getter and setter and no
 * checks.
 */
package com.welrano.jiasuhe.model.Bean;

import java.util.List;

public class SpecialNodeAccInfoDTO {
    private List<AccDomainsDTO> acc_domains;

    public List<AccDomainsDTO> getAcc_domains() {
        return acc_domains;
    }

    public void setAcc_domains(List<AccDomainsDTO> acc_domains) {
        this.acc_domains = acc_domains;
    }
}
