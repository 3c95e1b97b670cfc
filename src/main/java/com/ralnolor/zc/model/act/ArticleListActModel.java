/*
 * Holds one page of the article list: ArticleListActArtilce_itemModel entries and a PageModel,
 * plus the common response fields inherited from BaseActModel.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.ArticleListActArtilce_itemModel;
import com.ralnolor.zc.model.PageModel;

import java.util.List;

/**
 * 资讯列表
 */
public class ArticleListActModel extends BaseActModel {

	/**
	 * The getter returns this list itself, null until set.
	 */
	private List<ArticleListActArtilce_itemModel> artilce_item;
	private PageModel page;

	public List<ArticleListActArtilce_itemModel> getArtilce_item() {
		return artilce_item;
	}

	public void setArtilce_item(List<ArticleListActArtilce_itemModel> artilce_item) {
		this.artilce_item = artilce_item;
	}

	public PageModel getPage() {
		return page;
	}

	public void setPage(PageModel page) {
		this.page = page;
	}

}
