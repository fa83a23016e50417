package com.vallavan.lib.leto.page;

/** The game's pages as the container opened them; the current one is the last opened (none before the first). */
public final class PageManager {
    public static final class Page {
        private final String pagePath;

        Page(String pagePath) {
            this.pagePath = pagePath;
        }

        public String getPagePath() {
            return pagePath;
        }
    }

    private Page currentPage;

    public Page getCurrentPage() {
        return currentPage;
    }

    public void openPage(String pagePath) {
        currentPage = new Page(pagePath);
    }
}
