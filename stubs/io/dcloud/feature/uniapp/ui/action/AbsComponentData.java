// A stand-in for the uni-app runtime: a component's data, only passed along here.
package io.dcloud.feature.uniapp.ui.action;

public class AbsComponentData {
}
