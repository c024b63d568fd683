package com.rensatro.filterstamp.client.hud;

public class FilterBlockDetectTick {
}
