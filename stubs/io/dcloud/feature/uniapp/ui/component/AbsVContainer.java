// A stand-in for the uni-app runtime: a component's parent container, only passed along here.
package io.dcloud.feature.uniapp.ui.component;

public class AbsVContainer {
}
