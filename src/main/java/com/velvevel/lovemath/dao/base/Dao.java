package com.velvevel.lovemath.dao.base;

import java.io.Serializable;
import java.util.List;

/**
 * Generic data access operations
 */
public interface Dao<M> {

	/**
	 * Insert object
	 * 
	 * @param model
	 *            对象
	 * @return The db row ID
	 */
	public long insert(M model);

	/**
	 * Update object
	 * 
	 * @param model
	 *            对象
	 * @return The affect row count
	 */
	public int update(M model);

	/**
	 * Delete object
	 * 
	 * @param id
	 *            对象id
	 * @return The affect row count
	 */
	public int delete(Serializable id);

	/**
	 * 查询所有
	 */
	public List<M> findAll();

}
