/*
 * Checks the sample data GameCenterResultBean builds for itself, under Robolectric. debugFakeBean
 * must give a type-1 game center of ten sections, the first a three-game carousel.
 * debugFakeGameList must parse into 22 games. The second test also pins the framework level and
 * the app name the host loads.
 */
package com.pelnefen.game.base.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameCenterResultBeanTest {

    @Test
    public void sampleBeanCarriesItsSections() {
        // The bean is built locally from its own sample, so every expected number below is fixed
        // by that sample.
        GameCenterResultBean bean = GameCenterResultBean.debugFakeBean();
        assertEquals(1, bean.getGameCenterType());
        assertEquals("1.0.1", bean.getGameCenterVersion());
        assertEquals(10, bean.getGameCenterData().size());

        // In the first section, each of the three carousel games carries its own background colour
        // and the first has no tags.
        GameCenterData carousel = bean.getGameCenterData().get(0);
        assertEquals("rotationChart", carousel.getStyleCode());
        assertEquals(2, carousel.getShowmore());
        assertEquals(3, carousel.getGameList().size());
        assertEquals("#348933", carousel.getGameList().get(0).getBackgroundcolor());
        assertEquals("#f43479", carousel.getGameList().get(1).getBackgroundcolor());
        assertEquals("#56ed9a", carousel.getGameList().get(2).getBackgroundcolor());
        assertTrue(carousel.getGameList().get(0).getTags().isEmpty());

        // The first game of the second section checks list fields: tags in their order, package
        // and picture URLs, and classify.
        GameCenterData_Game listed = bean.getGameCenterData().get(1).getGameList().get(0);
        assertEquals(Arrays.asList("休闲", "消除", "单机"), listed.getTags());
        assertEquals("http://download.example/sdkgame/364760/impossibleto100_pack.zip", listed.getPackageurl());
        assertEquals(7, listed.getClassify());
        assertEquals("http://download.example/access/upload/20190411/5caea5de672b5.png", listed.getPic());
        // The play count is read from the tenth section, the last one.
        assertEquals(100, bean.getGameCenterData().get(9).getGameList().get(0).getPlay_num());
    }

    @Test
    public void sampleGameListIsParsedIntoGames() {
        // The last game is checked by id and name and the first by orientation, which together
        // show that both ends of the list were parsed.
        List<GameCenterData_Game> games = GameCenterResultBean.debugFakeGameList();
        assertEquals(22, games.size());
        assertEquals(364352, games.get(21).getId());
        assertEquals("抖抖-街机斗地主", games.get(21).getName());
        assertEquals("landscape", games.get(0).getDeviceOrientation());
        // The Robolectric host runs the Android 15 (SDK 35) framework with the app's resources.
        assertEquals(35, Build.VERSION.SDK_INT);
        assertEquals("Novel", RuntimeEnvironment.getApplication().getString(com.qknode.novel.R.string.app_name));
    }
}
