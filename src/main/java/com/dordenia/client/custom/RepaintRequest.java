package com.dordenia.client.custom;

//---------------------------------------------------------------------
public class RepaintRequest
{
}
