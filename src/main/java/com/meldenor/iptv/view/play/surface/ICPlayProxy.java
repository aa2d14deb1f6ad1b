package com.meldenor.iptv.view.play.surface;

/**
 * Makes a ready player; CPlayView calls it before it sets listeners or a data source.
 */
public interface ICPlayProxy {
    ICPlay newInstance();
}
