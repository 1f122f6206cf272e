package com.fensalia.pregnant.dao;

import java.util.List;

/**<br />
 * Package: com.fensalia.pregnant.dao<br />
 * ClassName: IDao<br />
 * Description: 操作数据库接口类<br />
 */
public interface IDao<T> {
	/**
	 * Generic contract for entity DAOs; findBySQL takes a complete SQL statement.
	 */
	void save(T entity);
	void delete(T entity);
	void deleteAll();
	void modify(T entity);
	List<T> getAll();
	List<T> findBySQL(String sql);
	T query(int id);
}
