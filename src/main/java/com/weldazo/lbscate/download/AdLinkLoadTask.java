package com.weldazo.lbscate.download;

import com.weldazo.lbscate.config.AppConfig;
import com.weldazo.lbscate.model.Add;
import com.weldazo.lbscate.net.HttpStreamOpener;
import com.weldazo.lbscate.parser.ParserFactory;

import java.io.IOException;
import java.net.URL;

/**
 * 加载广告列表到 AppConfig.resultList；失败时保持 null，下次进入列表页再试。
 */
public final class AdLinkLoadTask implements Runnable {

	@Override
	public final void run() {
		try {
			AppConfig.resultList = ParserFactory.getParser("xml").parse(Add.class,
					HttpStreamOpener.openStream(new URL(AppConfig.serverHost + "/ads"), "GET"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
