/*
 * Adds the account's list of card entries and a local expand flag to the account record; the flag
 * defaults to false, so every account starts collapsed.
 */
package com.ixtefen.lr.etc.bean.recharge;

import java.util.List;

/**
 * 用户的一个总账户, 带其卡账列表; showCard 只在本地标记是否展开卡账.
 */
public class UserAccountBean extends DepositAccountByIdBean {
    private List<UserAccountCardBean> cards;
    // 本地展开状态
    private boolean showCard;

    public List<UserAccountCardBean> getCards() {
        return cards;
    }

    public void setCards(List<UserAccountCardBean> cards) {
        this.cards = cards;
    }

    public boolean isShowCard() {
        return showCard;
    }

    public void setShowCard(boolean showCard) {
        this.showCard = showCard;
    }
}
