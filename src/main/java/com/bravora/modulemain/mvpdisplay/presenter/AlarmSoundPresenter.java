package com.bravora.modulemain.mvpdisplay.presenter;

public class AlarmSoundPresenter {
}
