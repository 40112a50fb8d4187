/*
 * Empty view interface with no callbacks; FeedbackPresenter is parameterized with it.
 */
package com.welrano.jiasuhe.ui.model;

public interface FeedbackModer {

}
